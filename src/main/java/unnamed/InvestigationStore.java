/*
 * Keeps the current call's search record and an active flag in the investigation_prefs file, and
 * runs ThreadWorker tasks off the caller's thread. getInstance returns one store bound to the
 * application context, and execute hands each worker that context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The record of the current call kept for investigating the call flow (in investigation_prefs,
 * beside the times WicForegroundService.saveInvestigationTime writes), and the thread that runs
 * its {@link ThreadWorker}s.
 */
public class InvestigationStore {
    private static InvestigationStore instance;
    /**
     * Static, so every store shares one thread and workers run one at a time, in the order they
     * were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final SharedPreferences preferences;

    private InvestigationStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized InvestigationStore getInstance(Context context) {
        // The store is rebuilt only when the application context differs, so passing an Activity
        // still yields a store on the application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new InvestigationStore(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(ThreadWorker worker) {
        executor.execute(() -> worker.work(context));
    }

    public void saveSearchResult(String phoneNumber, String disposition) {
        // Both keys go in one edit, so a number is never stored without its disposition.
        preferences.edit().putString("INVESTIGATION_KEY_SEARCH_NUMBER", phoneNumber)
                .putString("INVESTIGATION_KEY_SEARCH_RESULT", disposition).apply();
    }

    public void setActive(boolean active) {
        preferences.edit().putBoolean("INVESTIGATION_KEY_ACTIVE", active).apply();
    }
}
