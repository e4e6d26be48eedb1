package com.calldorado.c1o.sdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One video test: the measures that it takes while the player runs, read after the callback, and
 * the stall detector, which polls the playback position on the main thread's handler from the
 * first READY until the test ends. A position that stays still for STALL_TIMEOUT_MS ends the test
 * with EXOPLAYER_TIMEOUT.
 */
abstract class VideoTestBase {
    static final int STALL_TIMEOUT_MS = 10000;
    private static final int POLL_MS = 500;

    /** Receives the test's status once the player has shut down. */
    interface Callback {
        void onResult(int status);
    }

    final Context context;
    final Callback callback;
    /** The test's ABR settings, or null for the library's. */
    final AbrConfig abrConfig;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** A PlayerStatus value; 0 while no error has been seen. */
    int status;
    boolean playing;
    /** How long a live test plays; durationMs is that or the media's length from READY on. */
    int liveDurationMs;
    int durationMs;
    int targetMs;
    long readyRealtimeMs;
    long bufferStartMs = Defaults.integerUnset();
    long pendingBufferStartMs;
    long pendingBufferPositionMs = Defaults.integerDefault();
    long pendingBufferWallMs = Defaults.integerUnset();
    long readyWallMs = Defaults.integerDefault();
    long stallPositionMs;
    long timerStartMs;
    long timerNowMs;
    long timerElapsedMs;
    long timerBaseMs;
    long timerOffsetMs;
    int idleMs;
    int totalElapsedMs;
    int startupMs;
    final List<VideoAbrTest.BufferingEvent> bufferingEvents = new ArrayList<>();
    String firstFormatLabel;
    String lastFormatLabel;
    private int stillMs;

    VideoTestBase(Context context, VideoTestConfig config, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.abrConfig = config.getAbrConfig();
        targetMs = liveDurationMs = durationMs = config.getDurationMs();
    }

    abstract void startPlayback();

    abstract void stopAbruptly();

    /** Whether the test ended at this position. */
    abstract boolean stopForStall(long positionMs);

    abstract String toResultString();

    final void startStallDetector(Runnable detector) {
        playing = true;
        stillMs = 0;
        handler.postDelayed(detector, POLL_MS);
    }

    final void stopStallDetector(Runnable detector) {
        playing = false;
        if (detector != null) {
            handler.removeCallbacks(detector);
        }
    }

    /** Called each poll before stallPositionMs takes the new position. */
    void updateStallPosition(long positionMs) {
        stillMs = positionMs == stallPositionMs ? stillMs + POLL_MS : 0;
        if (stillMs >= STALL_TIMEOUT_MS) {
            status = PlayerStatus.EXOPLAYER_TIMEOUT.getValue();
            stopAbruptly();
        }
    }
}
