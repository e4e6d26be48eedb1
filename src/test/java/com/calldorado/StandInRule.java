package com.calldorado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Test rule: the server stand-in on a free port with the app pointed at it, and a fresh
 * WorkManager. On a device the manifest's InitializationProvider starts WorkManager with the
 * process; Robolectric creates providers only when asked and keeps WorkManager's static instance
 * from test to test, so each test gets its own (in-memory database) and drops it afterwards.
 */
public class StandInRule extends ExternalResource {
    public StubServer server;
    private ExecutorService workers;

    @Override
    protected void before() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0, "stubs/server/data.properties");
        CalldoradoApplication.getInstance(app).getConfigs().getClientConfig().setServerUrl(server.url());
        // The workers run on threads of their own, stopped with the test: a worker left running
        // would reach the SDK with the last test's application.
        workers = Executors.newFixedThreadPool(2);
        startWorkManager(app, workers);
        // Android code's clock starts near 0 under Robolectric; the SDK compares it with real times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Override
    protected void after() {
        WorkManagerImpl.setDelegate(null);
        workers.shutdownNow();
        server.stop();
    }

    /** A WorkManager for the application (as its manifest's provider starts one), its workers on the threads given. */
    public static void startWorkManager(Application app, ExecutorService workers) {
        // Robolectric leaves ApplicationInfo.processName unset, so WorkManager is told its process.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName())
                .setExecutor(workers).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
