package com.calldorado;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.function.BooleanSupplier;

/**
 * Test helper. On a device the manifest's InitializationProvider starts WorkManager when the
 * process starts; Robolectric creates providers only when asked and keeps WorkManager's static
 * instance from test to test, so each test that needs WorkManager starts a fresh one (in-memory
 * database) for its own application.
 */
public final class TestWorkManager {

    public static void start(Context context) {
        // Robolectric leaves ApplicationInfo.processName unset, so WorkManager is told its process.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context.getApplicationContext(), configuration,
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
