/*
 * Turns stats actions into WorkManager jobs. The ping, insert and dispatch methods set an action
 * string on an intent and pass it to enqueueWork, which picks the async or sync worker class from
 * the client config. buildWorkData flattens the intent's action and extras, plus any nested
 * "PARAM_EXTRA_EVENT_BUNDLE" bundle, into a Data object. Every job joins one uniquely named chain,
 * so jobs run in the order they were enqueued.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.AsyncStatsCommunicationWorker;
import com.calldorado.stats.StatEventValidator;
import com.calldorado.stats.StatsCommunicationWorker;

public abstract class StatsCommDispatcher {

    private static final CharSequence firstLabel = "first";

    public static void sendPingEvent(Context context) {
        // The intent's component is this class, but only its action and extras reach the worker.
        Intent sendIntent = new Intent(context, StatsCommDispatcher.class);
        sendIntent.setAction("com.calldorado.stats.action.ping_event");
        DebugLogger.d("StatsCommService", "insertStatEvent - intent=" + sendIntent.toString());
        enqueueWork(context, sendIntent);
    }

    public static void sendInactivePingEvent(Context context) {
        Intent sendIntent = new Intent(context, StatsCommDispatcher.class);
        sendIntent.setAction("com.calldorado.stats.action.inactive_ping_event");
        DebugLogger.d("StatsCommService", "insertStatEvent - intent=" + sendIntent.toString());
        enqueueWork(context, sendIntent);
    }

    public static void insertStatWithBundleEvent(
            Context context, Intent intent) {
        // Changes the caller's intent in place: its action is overwritten, and its extras,
        // including the event string, become the work input.
        intent.setAction("com.calldorado.stats.action.insert_stat_with_bundle_event");
        DebugLogger.d(
                "StatsCommService",
                "insertStatEvent = "
                        + intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
        enqueueWork(context, intent);
    }

    public static void insertStatEvent(Context context, Intent intent) {
        intent.setAction("com.calldorado.stats.action.insert_stat_event");
        DebugLogger.d("StatsCommService",
                "insertStatEvent = " + intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
        enqueueWork(context, intent);
    }

    public static void dispatchStatEvent(Context context, String from) {
        Intent sendIntent = new Intent(context, StatsCommDispatcher.class);
        sendIntent.setAction("com.calldorado.stats.action.dispatch_stat_event");
        // The "from" extra reaches the worker as a string input under the same key.
        sendIntent.putExtra("from", from);
        enqueueWork(context, sendIntent);
    }
		
	public static void dispatchStatArrayEvent(Context context, Intent intent) {
        intent.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");
        DebugLogger.d("StatsCommService", "insertStatArrayEvent - intent=" + intent.toString());
        enqueueWork(context, intent);
    }

	/**
	 * Returns null if reading the extras or building the Data throws; callers then enqueue the job
	 * without input.
	 */
	public static Data buildWorkData(Intent intent) {
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("action", intent.getAction());
        try {
			Bundle extras = intent.getExtras();
            if (extras != null) {
                dataBuilder = putBundleExtras(dataBuilder, extras);
                // Nested bundle entries are written after the outer extras, so a key present in
                // both takes the nested value.
                if (extras.containsKey("PARAM_EXTRA_EVENT_BUNDLE")) {
                    Bundle eventBundle = extras.getBundle("PARAM_EXTRA_EVENT_BUNDLE");
                    if (eventBundle != null) {
                        dataBuilder = putBundleExtras(dataBuilder, eventBundle);
                    }
                }
            }
			
			
            return dataBuilder.build();
		} catch (Exception e) {
            e.printStackTrace();
            return null;
		}
    }

    /**
     * Copies only strings, booleans, longs, doubles, ints and string arrays; null values and any
     * other type, such as a nested Bundle, are skipped. With a null bundle or builder, the builder
     * comes back unchanged.
     */
    private static Data.Builder putBundleExtras(Data.Builder builder, Bundle bundle) {        
        if (bundle != null && builder != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if(value == null){
                    continue;
                }

                if(value instanceof String){
                    // Strings
                    builder.putString(key, (String)value);
                }else if(value instanceof Boolean){
                    // booleans
                    builder.putBoolean(key, (Boolean)value);
                }else if(value instanceof Long){
                    // longs
                    builder.putLong(key, (Long)value);
                }else if(value instanceof Double){
                    // doubles
                    builder.putDouble(key, (Double)value);
                }else if(value instanceof Integer){
                    // integers
                    builder.putInt(key, (Integer)value);
                }else if (value instanceof String[]) {
                    builder.putStringArray(key, (String[])value);
                }
            }
        }
        return builder;
    }

    /**
     * Enqueues work for {@link AsyncStatsCommunicationWorker} or {@link StatsCommunicationWorker}
     * under a unique worker name, appending it to any pending work.
     *
     * @param intent intent containing: action and extras
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Any exception here, including one from reading the config, is swallowed, and then no job
        // is enqueued.
        try {
            if (CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().isAsyncStatsEnabled()) {
                handleAsyncWorker(context, intent);
            } else {
                handleSyncWorker(context, intent);
            }
        } catch (Exception ignored){

        }
    }

    private static void handleAsyncWorker(Context context, Intent intent) {
        Data workData = buildWorkData(intent);
        DebugLogger.d("StatsCommService", "async enqueue: " + intent.getAction());

        OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(AsyncStatsCommunicationWorker.class);
        if (workData != null) {
            workBuilder.setInputData(workData);
        }
        // Both paths use the same unique name with APPEND, so a new job waits behind pending async
        // and sync jobs alike, and with APPEND a job that fails or is cancelled also fails the
        // jobs appended after it.
        WorkManager.getInstance(context)
                .beginUniqueWork(
                        "cdo_stats_comm_worker",
                        ExistingWorkPolicy.APPEND,
                        workBuilder.build())
                .enqueue();
    }

    /**
     * Same as the async path but with StatsCommunicationWorker, plus a log of the event string.
     */
    private static void handleSyncWorker(Context context, Intent intent) {
        Data workData = buildWorkData(intent);
        DebugLogger.d("StatsCommService", "sync enqueue: " + intent.getAction());

        OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(StatsCommunicationWorker.class);
        if (workData != null) {
            workBuilder.setInputData(workData);
        }
        // Validation affects only logging: a valid event string is logged, an exception from the
        // validator logs an error, and the job is enqueued either way.
        if (workData != null) try {
            if (StatEventValidator.isValid(workData.getString("com.calldorado.stats.receiver.extra.event_string"))) {
                DebugLogger.i("StatsCommService", "event to insert " + workData.getString("com.calldorado.stats.receiver.extra.event_string"));
            }
        } catch(Exception ex) {
            DebugLogger.e("StatsCommService", "onHandleWork: Stat is invalid! " + workData.getString("com.calldorado.stats.receiver.extra.event_string"));
        }

        WorkManager.getInstance(context)
                .beginUniqueWork(
                        "cdo_stats_comm_worker",
                        ExistingWorkPolicy.APPEND,
                        workBuilder.build())
                .enqueue();
    }
}
