package com.calldorado.c1o.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAbrRunTest {
    private VideoServer server;
    private String manifestUrl;

    @Before
    public void setUp() throws Exception {
        server = new VideoServer(new File("stubs/video/stream"), 0, 100_000);
        manifestUrl = "http://localhost:" + server.getPort() + "/manifest.mpd";
        VideoDevice.addDecoder();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in's 8 s stream in two formats, with the custom ABR settings (library meter). */
    @Test
    public void playsTheStreamAndReportsFormatsLoadsAndBandwidth() throws Exception {
        VideoAbrTest[] run = new VideoAbrTest[1];
        Object[] report = VideoDevice.run(manifestUrl, new VideoTestConfig(false, false, 5, 10000, new AbrConfig()), test -> run[0] = test);
        System.out.println("Video ABR test: status " + report[0] + " " + report[1]);

        assertEquals(0, report[0]);
        String result = (String) report[1];
        // [media duration,first format,target,last format]: the labels are the formats' first chunks.
        assertTrue(result, result.matches("\\[8000,(low|high)-\\d\\.m4s,10000,(low|high)-\\d\\.m4s\\] .*"));
        assertTrue(result, result.contains(" loads 4 ") && result.contains(" failures [] "));
        assertTrue(result, result.matches(".* tracks \\[\\[\\d+,0,\\d+,avc1\\.42c00[ac],(60000|240000),10,.*"));
        assertTrue(result, run[0].getBandwidthEstimate() > 0);
        // Each state change reaches handlePlaybackState once: the start-up BUFFERING is no stall.
        for (VideoAbrTest.BufferingEvent stall : run[0].bufferingEvents) {
            assertFalse(result, stall.toString().endsWith(",0]"));
        }
    }

    /** A live test on the same stream ends with the stream: its last track segment ends there, not at 0. */
    @Test
    public void liveTestEndedByTheStreamClosesItsLastTrackWherePlaybackEnded() throws Exception {
        Object[] report = VideoDevice.run(manifestUrl, new VideoTestConfig(true, false, 5, 20000, null), test -> { });
        String result = (String) report[1];

        assertEquals(result, 0, report[0]);
        String tracks = result.replaceAll(".* tracks (\\S*) .*", "$1");
        String[] last = tracks.substring(tracks.lastIndexOf('[') + 1).split(",");
        assertTrue(tracks, Long.parseLong(last[1]) + Integer.parseInt(last[2]) >= 7000);
    }

    /** No server: the player's connection error; an inline manifest that does not parse: invalid media. */
    @Test
    public void errorsEndTheTestWithTheirStatus() throws Exception {
        server.stop();
        VideoTestConfig config = new VideoTestConfig(false, false, 5, 10000, null);
        assertEquals(PlayerStatus.REMOTE_CONNECTION_FAILURE.getValue(), VideoDevice.run(manifestUrl, config, test -> { })[0]);
        assertEquals(PlayerStatus.MEDIA_INVALID_STATE.getValue(), VideoDevice.run("<?xml version=\"1.0\"?><MPD", config, test -> { })[0]);
    }
}
