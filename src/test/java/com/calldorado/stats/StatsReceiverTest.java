/*
 * Checks that stats sent through StatsReceiver and StatsCommDispatcher reach the local server and
 * the WorkManager queue. Each test sends events, then reads back either the request bodies the
 * StandInRule server recorded under /stats or the work queued under the unique name
 * "cdo_stats_comm_worker". The async test depends on call order: the config request must be
 * applied before the stat is broadcast, so the worker choice sees the new setting.
 */
package com.calldorado.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.StandInRule;
import com.calldorado.util.UpgradeUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StatsCommDispatcher;

@RunWith(RobolectricTestRunner.class)
public class StatsReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Blocks on the future from getWorkInfosForUniqueWork, so it returns the work queued so far
     * under the name the stats dispatcher uses.
     */
    private List<WorkInfo> statsWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("cdo_stats_comm_worker").get();
    }

    private List<String> received() {
        return standIn.server.received("/stats");
    }

    @Test
    public void validStatsReachTheStatsServerInOrder() throws Exception {
        // The first call passes a name that is not an AutoGenStats event and a null value; the
        // assertions below expect exactly one request body, and it holds the fill event.
        StatsReceiver.broadcastStats(app, "not_a_stat", null);
        StatsReceiver.broadCastFillType(app, AutoGenStats.ACTIVITYFILL_NEWS, "nofill");
        StandInRule.await(() -> !received().isEmpty());
        assertEquals(1, received().size());
        assertTrue(received().get(0).contains("\"" + StatsReceiver.EXTRA_EVENT_STRING + "\":\"ActivityFill_news\""));
        assertTrue(received().get(0).contains("\"" + StatsReceiver.EXTRA_EVENT_VALUE + "\":\"nofill\""));
    }

    @Test
    public void serverConfigSwitchesStatsToTheAsyncWorker() throws Exception {
        standIn.server.data().setProperty("config.asyncStatsEnabled", "true");
        UpgradeUtil.configRequest(app, "test");
        // The broadcast waits until the client config reports async stats on; sent earlier, the
        // stat would go out before the switch took effect and the tag check would fail.
        StandInRule.await(() -> CalldoradoApplication.getInstance(app).getConfigs().getClientConfig().isAsyncStatsEnabled());

        Bundle bundle = new Bundle();
        bundle.putString("revenue", "0.25");
        StatsReceiver.broadcastStatWithBundle(app, AutoGenStats.AV_AD_IMPRESSION, bundle);
        StandInRule.await(() -> !received().isEmpty());
        assertTrue(received().get(0).contains("\"revenue\":\"0.25\""));
        // WorkManager adds the worker's class name to each request's tags, which is how the test
        // tells the async worker from another worker on the same unique name.
        assertTrue(statsWork().get(0).getTags().contains(AsyncStatsCommunicationWorker.class.getName()));
    }

    @Test
    public void statTooLargeForWorkDataIsStillQueued() throws Exception {
        // 2000 strings of 10 characters make about 20,000 characters, more than a WorkManager Data
        // may hold (Data.MAX_DATA_BYTES, 10 KB), so the event cannot travel inline in the work's
        // input and must still end up as one queued work.
        String[] values = new String[2000];
        Arrays.fill(values, "0123456789");
        StatsCommDispatcher.dispatchStatArrayEvent(app, new Intent().putExtra("values", values));
        assertEquals(1, statsWork().size());
    }
}
