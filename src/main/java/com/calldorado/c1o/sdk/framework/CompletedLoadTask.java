package com.calldorado.c1o.sdk.framework;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.net.InetAddress;

/**
 * Runs on its own thread after the first completed load of each format: looks up the address of
 * the server that sent the chunk and records it in the test's stream infos (chunk file and
 * address); the first and last of these files are the test's first and last format labels.
 */
final class CompletedLoadTask implements Runnable {
    private static final String LOG_TAG = "TTQoSVideoPlayer";
    private final VideoAbrTest test;
    private final DataSpec dataSpec;

    CompletedLoadTask(VideoAbrTest test, DataSpec dataSpec) {
        this.test = test;
        this.dataSpec = dataSpec;
    }

    @Override
    public void run() {
        Uri uri = dataSpec.uri;
        long timeMs = TestUtils.toRelativeMs(System.currentTimeMillis());
        String address;
        try {
            address = InetAddress.getByName(uri.getHost()).getHostAddress();
        } catch (Exception ex) {
            Logger.log(LogLevel.WARNING.level, LOG_TAG, "No address for " + uri, ex);
            address = Defaults.stringDefault();
        }
        String label = uri.getLastPathSegment();
        String detail = address;
        test.handler.post(() -> {
            test.streamInfos.add(test.new StreamInfo(timeMs, label, detail));
            if (test.firstFormatLabel == null) {
                test.firstFormatLabel = label;
            }
            test.lastFormatLabel = label;
        });
    }
}
