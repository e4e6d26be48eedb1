/*
 * Copies the part of a file's first audio track between two millisecond bounds into a new MPEG-4
 * file without re-encoding. The extractor reads compressed samples from the chosen track, the
 * muxer receives them with their original timestamps and flags, and the finally block releases
 * both whether or not copying succeeded.
 */
package com.lorvotro.voicerecording.voicememo;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioTrimmer {

    public static void trimAudio(String inputFile, String outputFile, int startMs, int endMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        // Set only after the loop ends normally, so the finally block can tell success from a
        // thrown error.
        boolean copied = false;

        try {
            extractor.setDataSource(inputFile);
            int audioTrackIndex = -1;
            MediaFormat format;

            // Only the first track with an audio/ MIME type is used; later audio tracks are
            // ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }

            if (audioTrackIndex == -1) {
                throw new IOException("No audio track found in " + inputFile);
            }

            extractor.selectTrack(audioTrackIndex);
            MediaFormat audioFormat = extractor.getTrackFormat(audioTrackIndex);

            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The track format is passed through unchanged, so the output keeps the source codec.
            int trackIndex = muxer.addTrack(audioFormat);
            muxer.start();

            // Multiplying by a long literal converts milliseconds to microseconds in long
            // arithmetic, e.g. 1500 ms becomes 1,500,000 µs.
            long start = startMs * 1000L;
            long end = endMs * 1000L;

            // The closest sync sample may lie before start; those earlier samples are read but
            // skipped by the check below.
            extractor.seekTo(start, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024); // Adjust buffer size as needed
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (true) {
                int chunkSize = extractor.readSampleData(buffer, 0);
                long presentationTimeUs = extractor.getSampleTime();

                // A negative size marks the end of the track; samples stamped exactly at end are
                // still written.
                if (chunkSize < 0 || presentationTimeUs > end) {
                    break;
                }

                if (presentationTimeUs >= start) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = chunkSize;
                    bufferInfo.flags = extractor.getSampleFlags();
                    // Timestamps are not shifted, so the output's first sample keeps its source
                    // time rather than zero.
                    bufferInfo.presentationTimeUs = presentationTimeUs;
                    muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                }

                extractor.advance();
            }
            copied = true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    // Thrown when nothing was written; after an error above it must not hide that error.
                    if (copied) {
                        throw e;
                    }
                } finally {
                    muxer.release();
                }
            }
        }
    }
}
