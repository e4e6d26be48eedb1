/*
 * Static helpers that keep one-time migration and daily-report checks in SharedPreferences.
 * migrateFromCdo7 records a timestamp under "user_migrated_from_cdo7" in "cdo_config_client" and
 * cancels work tagged "DAU_REPORT_TAG", and hasMigratedToday reads that same timestamp back.
 * checkDauSentToday asks the server through Retrofit and answers asynchronously through a
 * BooleanCallback. consumeShouldCheckDau and migrateSecuredPrefsIfNeeded each rely on a stored
 * flag so that they return true at most once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.util.crypt.CalldoradoPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class MigrationUtil {
    private static final String logTag = "TMJ";
    private static final List<String> partnerCodes = Arrays.asList(
            "partner01", "partner02", "partner03", "partner04", "partner05", "partner06", "partner07", "partner08", "partner09", "partner10", "partner11", "partner12", "partner13"
    );

    /**
     * Asks the server for the client's last client info timestamp and reports whether
     * it falls on today's day of the year. Reports false when no client key is stored
     * or the request fails.
     */
    public static void checkDauSentToday(Context ctx, BooleanCallback callback) {
        // The key is read from the "doraSdk" file; a missing key gives the empty default and an
        // immediate false, and no request is made.
        SharedPreferences dora = ctx.getSharedPreferences("doraSdk", Context.MODE_PRIVATE);
        String clientKey = dora.getString("client_key", "");
        if (clientKey.isEmpty()) {
            callback.onResult(false);
            return;
        }

        // A new Retrofit client is built on each call, using the server URL from the client
        // config.
        Retrofit retrofitService = new Retrofit.Builder()
                .baseUrl(CalldoradoApplication.getInstance(ctx).getConfigs().getClientConfig().getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RemoteService remoteService = retrofitService.create(RemoteService.class);
        remoteService.submitRequest(new ClientKeyRequest(clientKey))
                .enqueue(new Callback<ClientInfoResponse>() {
                    @Override
                    public void onFailure(Call<ClientInfoResponse> call, Throwable t) {
                        callback.onResult(false);
                    }

                    @Override
                    public void onResponse(Call<ClientInfoResponse> call, Response<ClientInfoResponse> response) {
                        // Retrofit gives a null body for an error status or an empty reply, and
                        // that case also reports false.
                        ClientInfoResponse apiResponse = response.body();
                        if (apiResponse == null) {
                            callback.onResult(false);
                            return;
                        }

                        // When the reply holds no clients this is 0, the epoch, which falls on a
                        // past day and so reports false.
                        long lastClientInfo = apiResponse.getLastClientInfo();
                        Calendar now = Calendar.getInstance();
                        Calendar lastDauDate = Calendar.getInstance();
                        lastDauDate.setTimeInMillis(lastClientInfo);
                        // Compares the year and day of the year in the device time zone, e.g. a
                        // timestamp from yesterday at 23:00 gives false.
                        boolean sameDay = now.get(Calendar.YEAR) == lastDauDate.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == lastDauDate.get(Calendar.DAY_OF_YEAR);
                        callback.onResult(sameDay);
                    }
                });
    }

    /**
     * Returns true only on the first call that finds "cdo_preferences" non-empty, because later
     * calls see the stored marker and return false. An empty file also returns false without
     * writing the marker, so a later call can still migrate once entries appear.
     */
    public static boolean migrateFromCdo7(Context context) {
        SharedPreferences configClient = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
        // Check if migrated before
        if (configClient.contains("user_migrated_from_cdo7")) {
            return false;
        }

        SharedPreferences cdoPreferences = context.getSharedPreferences("cdo_preferences", Context.MODE_PRIVATE);
        // Do not migrate fresh users
        if (cdoPreferences.getAll() == null || cdoPreferences.getAll().isEmpty()) {
            return false;
        }

        // The marker is written before the work is cancelled, and its value is the time that
        // hasMigratedToday later compares.
        configClient.edit().putLong("user_migrated_from_cdo7", System.currentTimeMillis()).apply();

        WorkManager.getInstance(context).cancelAllWorkByTag("DAU_REPORT_TAG");

        return true;
    }

    public static boolean hasMigratedToday(Context context) {
        SharedPreferences configClient = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
        long migrationTimestamp = configClient.getLong("user_migrated_from_cdo7", 0);
        // 0 is the default for a missing key and means no migration was recorded.
        if (migrationTimestamp == 0) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(migrationTimestamp);
        Calendar now = Calendar.getInstance();

        // Compares the calendar day in the device time zone; for example, a migration at 23:50
        // yesterday gives false.
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns true only once, when the unsecured preferences file exists and no migration
     * from it has been recorded yet; the migration is then marked as done.
     */
    public static boolean migrateSecuredPrefsIfNeeded(Context ctx) {
        final SharedPreferences migrationPreferences = ctx.getSharedPreferences("calldorado_migration", Context.MODE_PRIVATE);
        boolean hasMigratedFromSecPref = migrationPreferences.getBoolean("hasMigratedFromSecPref", false);
        String prefsFileName = "cdo_prefs_unsec";

        // Because of the short-circuit &&, doesSharedPrefExist is only checked while the flag is
        // still false.
        boolean shouldMigrateSecuredPrefs = !hasMigratedFromSecPref && CalldoradoPreferences.doesSharedPrefExist(ctx, prefsFileName);
        if (shouldMigrateSecuredPrefs) {
            migrationPreferences.edit().putBoolean("hasMigratedFromSecPref", true).apply();
        }
        DebugLogger.d(logTag, "shouldMigrateSecuredPrefs " + shouldMigrateSecuredPrefs);
        return shouldMigrateSecuredPrefs;
    }

    /**
     * Returns the stored flag (true by default) and sets it to false, so it is true only once.
     */
    public static boolean consumeShouldCheckDau(Context context) {
        SharedPreferences configClient = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
        boolean shouldCheck = configClient.getBoolean("should_check_cdo7_dau_sent", true);
        // apply writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate second call already sees false.
        configClient.edit().putBoolean("should_check_cdo7_dau_sent", false).apply();
        return shouldCheck;
    }
}
