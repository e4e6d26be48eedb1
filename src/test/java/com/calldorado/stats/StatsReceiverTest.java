package com.calldorado.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.TestWorkManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StatsCommDispatcher;

@RunWith(RobolectricTestRunner.class)
public class StatsReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startWorkManager() {
        TestWorkManager.start(app);
    }

    private List<WorkInfo> statsWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("cdo_stats_comm_worker").get();
    }

    @Test
    public void statRunsTheStatsWorker() throws Exception {
        StatsReceiver.broadcastStats(app, AutoGenStats.DAILY_INIT_DATA, null);
        TestWorkManager.await(() -> {
            try {
                return statsWork().get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void statTooLargeForWorkDataIsStillQueued() throws Exception {
        String[] values = new String[2000];
        Arrays.fill(values, "0123456789");
        StatsCommDispatcher.dispatchStatArrayEvent(app, new Intent().putExtra("values", values));
        assertEquals(1, statsWork().size());
    }
}
