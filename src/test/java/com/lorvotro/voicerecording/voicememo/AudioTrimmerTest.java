package com.lorvotro.voicerecording.voicememo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric has no media codecs: its MediaExtractor hands out the bytes a test adds for a path
 * (one sample at time 0), and its MediaMuxer writes the samples' bytes to the output file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTrimmerTest.DeviceMuxer.class)
public class AudioTrimmerTest {
    private static final byte[] SAMPLE = {11, 22, 33, 44, 55};

    /** Robolectric's muxer, made to act as a device's in the two points the trimmer meets. */
    @Implements(MediaMuxer.class)
    public static class DeviceMuxer extends ShadowMediaMuxer {
        private static final Set<Long> written = ConcurrentHashMap.newKeySet();

        // A device reads the sample at bufferInfo.offset, whatever the buffer's position.
        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer buffer,
                int offset, int size, long timeUs, int flags) {
            ByteBuffer sample = buffer.duplicate();
            sample.position(offset);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, sample, 0, size, timeUs, flags);
            written.add(muxer);
        }

        // A device fails to stop a muxer that holds no sample.
        @Implementation
        protected static void nativeStop(long muxer) {
            if (!written.remove(muxer)) {
                throw new IllegalStateException("Failed to stop the muxer");
            }
            ShadowMediaMuxer.nativeStop(muxer);
        }
    }

    private static String input(byte[] audio) {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4").getPath();
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[] {9});
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), audio);
        return path;
    }

    private static File output() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.m4a");
    }

    @Test
    public void trimCopiesTheAudioSamplesInRange() throws Exception {
        AudioTrimmer.trimAudio(input(SAMPLE), output().getPath(), 0, 1000);
        assertArrayEquals(SAMPLE, Files.readAllBytes(output().toPath()));
    }

    @Test
    public void errorBeforeAnySampleIsWrittenIsNotHiddenByTheFailedStop() {
        // A sample larger than the trimmer's 1 MiB buffer fails to read.
        String in = input(new byte[1024 * 1024 + 1]);
        assertThrows(BufferOverflowException.class, () -> AudioTrimmer.trimAudio(in, output().getPath(), 1, 2));
    }
}
