/*
 * Checks the SDK's server-facing jobs against the stub server that StandInRule starts fresh for
 * each test: the once-a-day init, the developer-settings broadcast, the check whether today's DAU
 * was sent, and the takeover of an older SDK's preferences. Tests set stored state, start the SDK
 * or send a broadcast, then poll the server's recorded requests or the client config.
 */
package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.Configs;
import com.calldorado.stats.StatsReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MigrationUtil;

/** Daily init, developer settings, DAU check and migration against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Configs configs = CalldoradoApplication.getInstance(app).getConfigs();
    private final ClientConfig clientConfig = configs.getClientConfig();
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * The requests the stub server recorded for that path, as text; empty until one arrives.
     */
    private List<String> received(String path) {
        return standIn.server.received(path);
    }

    @Test
    public void dailyInitRunsOnceADay() throws Exception {
        // A report a day old makes the daily init due.
        clientConfig.setDauReportTimestamp(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        Calldorado.start(app);
        StandInRule.await(() -> !received("/stats").isEmpty() && !received("/config").isEmpty());
        assertTrue(received("/stats").get(0).contains("daily_init_data"));
        assertTrue(received("/config").get(0).contains("dau_tutela_worker_tag"));
        long reported = clientConfig.getDauReportTimestamp();
        assertTrue(DateUtils.isToday(reported));

        // A second start on the same day leaves the timestamp as it was, so the init did not run
        // again.
        Calldorado.start(app);
        assertEquals(reported, clientConfig.getDauReportTimestamp());
    }

    @Test
    public void devSettingsBroadcastChangesTheSettingAndItsVersion() throws Exception {
        Intent intent = new Intent("com.calldorado.DEV_SETTINGS").putExtra("missed_call", false);
        app.sendBroadcast(intent);
        // Without a package the broadcast changes nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(configs.getSettingsConfig().getSetting().isMissedCall());

        // setPackage changes the intent itself, so both sends are addressed; the repeat leaves the
        // version at 1 and the other settings as they were.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(configs.getSettingsConfig().getSetting().isMissedCall());
        assertTrue(configs.getSettingsConfig().getSetting().isCompletedCall());
        assertEquals(1, clientConfig.getSettingsVersion());
        // The new version reaches the server in the next config request.
        StandInRule.await(() -> !received("/config").isEmpty());
        assertTrue(received("/config").get(0).contains("\"settings_version\":1"));
    }

    private Boolean dauSentToday() throws InterruptedException {
        // The answer comes through a callback, so the reference is polled until it is set.
        AtomicReference<Boolean> answer = new AtomicReference<>();
        MigrationUtil.checkDauSentToday(app, answer::set);
        StandInRule.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void dauCheckAnswersFromTheClientInfoTheServerHolds() throws Exception {
        // False with no client key, and again with a key the server holds no date for.
        assertFalse(dauSentToday());
        app.getSharedPreferences("doraSdk", 0).edit().putString("client_key", "k1").commit();
        assertFalse(dauSentToday());

        Calendar sameDayLastYear = Calendar.getInstance();
        int dayOfYear = sameDayLastYear.get(Calendar.DAY_OF_YEAR);
        // Going back a year and then restoring the day of year keeps the day number, not the date:
        // 1 March of a leap year is day 61, and day 61 a year earlier is 2 March. The check still
        // answers false, so it looks at more than the day of year.
        sameDayLastYear.add(Calendar.YEAR, -1);
        sameDayLastYear.set(Calendar.DAY_OF_YEAR, dayOfYear);
        standIn.server.data().setProperty("client.k1", String.valueOf(sameDayLastYear.getTimeInMillis()));
        assertFalse(dauSentToday());
        app.getSharedPreferences("cdo_config_client", 0).edit().putLong("user_migrated_from_cdo7", sameDayLastYear.getTimeInMillis()).commit();
        // A migration date a year old is not today either.
        assertFalse(MigrationUtil.hasMigratedToday(app));

        standIn.server.data().setProperty("client.k1", String.valueOf(System.currentTimeMillis()));
        assertTrue(dauSentToday());
    }

    @Test
    public void firstStartAfterTheOlderSdkTakesOverItsPreferencesAndTheDauItSent() throws Exception {
        app.getSharedPreferences("cdo_preferences", 0).edit().putString("cdo_custom;clid", "clid-7")
                .putInt("last_call_day_number", 12).putBoolean("pref_optin_acceptance", true).commit();
        app.getSharedPreferences("doraSdk", 0).edit().putString("client_key", "k1").commit();
        standIn.server.data().setProperty("client.k1", String.valueOf(System.currentTimeMillis()));
        // A zero timestamp would make the daily init due, as in dailyInitRunsOnceADay.
        clientConfig.setDauReportTimestamp(0);

        Calldorado.start(app);
        // The older preferences' values now sit in the client config.
        assertEquals("clid-7", clientConfig.getGuid());
        assertEquals(12, clientConfig.getLastAftercallDayNumber());
        assertTrue(clientConfig.isEeaTermsAccepted());
        // Set from the DAU date the server holds for k1.
        StandInRule.await(() -> clientConfig.getDauReportTimestamp() != 0);
        StatsReceiver.broadcastStats(app, "noshow", null);
        StandInRule.await(() -> !received("/stats").isEmpty());
        // Only the noshow stats reach the server: start-up sends no daily init of its own, taking
        // today's DAU as already sent.
        assertEquals(1, received("/stats").size());
    }
}
