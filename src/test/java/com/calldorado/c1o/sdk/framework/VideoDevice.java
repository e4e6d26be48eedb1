package com.calldorado.c1o.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;

import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The device's part of the video ABR test under Robolectric, which has no decoders: an H.264
 * decoder that passes its input through, and a clock that moves in 10 ms steps while the stand-in
 * server sends in real time.
 */
public final class VideoDevice {

    static void addDecoder() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileBaseline;
        level.level = CodecProfileLevel.AVCLevel31;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /** Runs the test until it reports {status, result}; step sees the test after each step. */
    static Object[] run(String url, VideoTestConfig config, Consumer<VideoAbrTest> step) throws InterruptedException {
        Object[] report = new Object[2];
        VideoAbrTest test = VideoAbrRun.start(RuntimeEnvironment.getApplication(), url, config, (status, result) -> {
            report[0] = status;
            report[1] = result;
        });
        for (int i = 0; report[0] == null && i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(3);
            step.accept(test);
        }
        return report;
    }

    /** The start command's video test: a DASH (or .m3u8 HLS) stream played for up to 10 s. */
    public static String run(String url) throws InterruptedException {
        addDecoder();
        Object[] report = run(url, new VideoTestConfig(false, url.contains(".m3u8"), 5, 10000, null), test -> { });
        return "status " + report[0] + " " + report[1];
    }
}
