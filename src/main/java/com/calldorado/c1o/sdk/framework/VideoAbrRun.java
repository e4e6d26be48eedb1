package com.calldorado.c1o.sdk.framework;

import android.content.Context;

import java.util.function.BiConsumer;

/**
 * Starts a video ABR test for a manifest URL and a config; once the player has shut down it logs
 * and hands on the status and the result: [duration,first format,target,last format] with the
 * stalls, track segments, down-switches, loads, load failures, bandwidth estimate and servers.
 */
final class VideoAbrRun implements VideoTestBase.Callback {
    private final BiConsumer<Integer, String> report;
    private VideoAbrTest test;

    private VideoAbrRun(BiConsumer<Integer, String> report) {
        this.report = report;
    }

    static VideoAbrTest start(Context context, String manifestUrl, VideoTestConfig config, BiConsumer<Integer, String> report) {
        VideoAbrRun run = new VideoAbrRun(report);
        run.test = new VideoAbrTest(context, manifestUrl, config, run);
        run.test.startPlayback();
        return run.test;
    }

    @Override
    public void onResult(int status) {
        String result = test.toResultString() + " stalls " + TestUtils.joinItems(test.bufferingEvents)
                + " tracks " + test.getTrackSegmentsString() + " switches " + test.getSwitchCount()
                + " loads " + test.getLoadCount() + " failures " + test.getLoadFailuresString()
                + " bandwidth " + test.getBandwidthEstimate() + " servers " + test.getStreamInfosString();
        Logger.log(LogLevel.INFO.level, "VideoAbrRun", "status " + status + " " + result, null);
        report.accept(status, result);
    }
}
