/*
 * Runs an adaptive-bitrate video playback test on ExoPlayer and collects what happened during the
 * run. startPlayback builds a muted player, which can be tuned by AbrConfig track-selection and
 * bandwidth-meter settings, then prepares a DASH or HLS source or an inline DASH manifest. An
 * AnalyticsBridge listener forwards playback-state, format, load and bandwidth events to handler
 * methods. These handlers fill the format segments, track segments, buffering events, load
 * failures and counters held in this object's fields. A StallDetector polls the position every 500
 * ms and, for live streams, stops the player once the configured duration has passed. The ended or
 * idle state finalizes the segments and timings, then shutdownPlayer releases the player and
 * reports the status through the callback.
 */
package com.calldorado.c1o.sdk.framework;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes fields inherited from VideoTestBase directly, such as status, durationMs,
 * bufferStartMs, readyWallMs, liveDurationMs, playing and handler, so the handlers below share
 * that state with the base class.
 */
final class VideoAbrTest extends VideoTestBase {
    private static final String LOG_TAG = "TTQoSVideoPlayer";

    private final String manifestUrl;
    private final boolean live;
    private final boolean useHls;
    private final int maxLoadFailures;
    /**
     * Holds an ExoVersion value chosen by class probing in the constructor. Later code compares it
     * with >=, so it works as a capability level rather than an exact release.
     */
    private int exoVersion;
    /**
     * Version string from TestUtils. A value of "2.13.3" raises exoVersion to the exoV214 level
     * even though that release still has the older factory class.
     */
    private String exoVersionName;
    /**
     * Media start time of the first qualifying load. It is passed unchanged into every
     * FormatSegment created afterwards.
     */
    private long mediaStartOffsetMs = 0L;
    /**
     * First bandwidth estimate in kbit/s, obtained by dividing ExoPlayer's bits-per-second value
     * by 1000. handleLoadCompleted arms bandwidthPending only while this is negative, so the first
     * stored estimate is never replaced.
     */
    private double bandwidthEstimate = Defaults.integerDefault();
    /**
     * Number of completed qualifying video loads. If it is negative when the first load arrives,
     * it is reset to 0 and then incremented.
     */
    private int loadCount = Defaults.integerDefault();
    /**
     * Recomputed from the track segments when the player reaches the ended or idle state. Before
     * that it keeps its default value.
     */
    private int switchCount = Defaults.integerDefault();
    private SimpleExoPlayer player;
    /**
     * Set by handleLoadCompleted and cleared by the next onBandwidthEstimate. Only that one
     * estimate is stored in bandwidthEstimate.
     */
    private boolean bandwidthPending = false;
    /**
     * Live position at which stopForStall stopped the player. It caps the last track segment
     * instead of the event position.
     */
    private long stopPositionMs = 0L;
    /**
     * For live streams, this is set on the first READY to the window-relative position.
     * adjustedPosition subtracts it so that later positions count from the start of the test.
     */
    private long startPositionMs = Defaults.integerDefault();
    /**
     * Counts recorded cancellations and errors. It gates further recording against maxLoadFailures
     * and always changes together with loadFailures.
     */
    private int loadFailureCount = 0;
    List<StreamInfo> streamInfos = new ArrayList<>();
    private List<LoadFailure> loadFailures = new ArrayList<>();
    /**
     * Closed format segments in order. The segment still open in currentFormatSegment is appended
     * only when playback ends.
     */
    private List<FormatSegment> formatSegments = new ArrayList<>();
    /**
     * One entry per downstream video format change. Each entry is ended at the position where the
     * next one begins.
     */
    private List<TrackSegment> trackSegments = new ArrayList<>();
    private FormatSegment currentFormatSegment = null;
    /**
     * Set to null by stopAbruptly after the detector is stopped.
     */
    private StallDetector stallDetector = null;
    /**
     * Reused as the output object for Timeline.getPeriod in adjustedPosition.
     */
    private Timeline.Period period = new Timeline.Period();
    /**
     * Kept in a field so that shutdownPlayer can remove the same instance that was added.
     */
    private AnalyticsListener analyticsListener = null;

    /**
     * Copies the live, HLS and failure-limit settings from the config, then sets exoVersion by
     * probing library classes. The probes run in order, and each later probe can overwrite the
     * result of an earlier one.
     */
    VideoAbrTest(Context context, String manifestUrl, VideoTestConfig config, VideoTestBase.Callback callback) {
        super(context, config, callback);
        this.manifestUrl = manifestUrl;
        this.live = config.isLive();
        this.useHls = config.isUseHls();
        this.maxLoadFailures = config.getMaxLoadFailures();

        stallDetector = new StallDetector();
        this.exoVersionName = TestUtils.readExoVersionName();

        // Detect the ExoPlayer version from the classes available at runtime.
        try {
            // If both load-event classes exist the level is at least exoV212. If a lookup fails,
            // the exception selects exoV211.
            Class.forName("com.google.android.exoplayer2.source.MediaLoadData");
            Class.forName("com.google.android.exoplayer2.source.LoadEventInfo");
            exoVersion = ExoVersion.exoV212.getValue();
        } catch (Exception ex) {
            exoVersion = ExoVersion.exoV211.getValue();
        }

        try {
            // If the old ExoPlayerFactory class is absent, the level is raised to exoV214. This
            // overrides the result of the previous probe.
            Class.forName("com.google.android.exoplayer2.ExoPlayerFactory");
        } catch (Exception ex) {
            exoVersion = ExoVersion.exoV214.getValue();
        }
        if ("2.13.3".equals(exoVersionName))
            exoVersion = ExoVersion.exoV214.getValue();

        // 2.15.x
        try
        {
            // The presence of PlaybackException sets exoV215 last, so it wins over every earlier
            // probe.
            Class.forName( "com.google.android.exoplayer2.PlaybackException");
            exoVersion = ExoVersion.exoV215.getValue();
        }
        catch( Exception ex) {
            // not supported for this version
        }
    }

    /**
     * Copies the configured values into a DefaultBandwidthMeter builder, skipping any that equal
     * Defaults.integerUnset(). The global initial estimate and the sliding-window weight apply in
     * every mode. The per-network initial estimates, keyed by the ConnectionTypes network type
     * value, are added only when mode is 2, so mode 1 uses the global settings alone.
     */
    private void applyBandwidthSettings( DefaultBandwidthMeter.Builder builder, int mode)
    {
        if (Defaults.integerUnset() != AbrConfig.initialBitrate()) {
            builder.setInitialBitrateEstimate(AbrConfig.initialBitrate());
        }
        if (Defaults.integerUnset() != AbrConfig.slidingWindowWeight())
        {
            builder.setSlidingWindowMaxWeight(AbrConfig.slidingWindowWeight());
        }
        if( mode == 2)
        {
            if( Defaults.integerUnset() != AbrConfig.wifiBitrate()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_WIFI.getValue(), AbrConfig.wifiBitrate());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate2g()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_2G.getValue(), AbrConfig.bitrate2g());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate3g()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_3G.getValue(), AbrConfig.bitrate3g());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate4g()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_4G.getValue(), AbrConfig.bitrate4g());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate5g()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_5G.getValue(), AbrConfig.bitrate5g());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate5gNsa()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_5G_NSA.getValue(), AbrConfig.bitrate5gNsa());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate5gSa()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_5G_SA.getValue(), AbrConfig.bitrate5gSa());
            }
            if( Defaults.integerUnset() != AbrConfig.bitrate5gMmwave()) {
                builder.setInitialBitrateEstimate(ConnectionTypes.NetworkType.TYPE_5G_MMWAVE.getValue(), AbrConfig.bitrate5gMmwave());
            }
        }
    }

    /**
     * Builds the player, media source and listener, then starts preparation. Any Exception or
     * Error during setup sets UNKNOWN_STATUS and goes through shutdownPlayer, so the callback
     * still receives a result.
     */
    @Override
    final void startPlayback() {
        try {
            // Recorded before the player is built, so timerElapsedMs at the end includes the setup
            // time.
            timerStartMs = Timing.elapsedMs(true, timerBaseMs, timerOffsetMs);

            // Custom track selection and bandwidth metering are used only at the exoV214 level and
            // above, and only when abrConfig is non-null. The individual values are read from
            // static AbrConfig methods.
            if (exoVersion >= ExoVersion.exoV214.getValue()) {
                if( abrConfig == null)
                {
                    player = new SimpleExoPlayer.Builder(context)
                            .build();
                }
                else
                {
                    AdaptiveTrackSelection.Factory trackSelectionFactory;
                    // The custom AdaptiveTrackSelection parameters are used only if all four are
                    // set. If any one is unset, the library defaults are used for all of them.
                    if (Defaults.integerUnset() != AbrConfig.minIncreaseMs() && Defaults.integerUnset() != AbrConfig.maxDecreaseMs()
                            && Defaults.integerUnset() != AbrConfig.minRetainMs() && Defaults.integerUnset() != AbrConfig.bandwidthFraction()) {
                        trackSelectionFactory = new AdaptiveTrackSelection.Factory(AbrConfig.minIncreaseMs(), AbrConfig.maxDecreaseMs(),
                                AbrConfig.minRetainMs(), AbrConfig.bandwidthFraction());
                    }
                    else
                    {
                        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    }
                    // The selector is built by reflection with the ExoTrackSelection$Factory
                    // parameter type. If that class or constructor is missing, the exception
                    // reaches the outer catch and the run ends with UNKNOWN_STATUS.
                    DefaultTrackSelector trackSelector = (DefaultTrackSelector) Class.forName("com.google.android.exoplayer2.trackselection.DefaultTrackSelector")
                            .getConstructor(new Class[]{Context.class, Class.forName("com.google.android.exoplayer2.trackselection.ExoTrackSelection$Factory")})
                            .newInstance(new Object[]{context, trackSelectionFactory});

                    // Bandwidth modes 1 and 2 use DefaultBandwidthMeter, and mode 3 uses
                    // ExoBandwidth.Meters. For any other mode the meter stays null.
                    BandwidthMeter meter = null;
                    if( AbrConfig.bandwidthMode() == 1) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(context);
                        applyBandwidthSettings(builder, AbrConfig.bandwidthMode());
                        meter = builder.build();
                    } else if( AbrConfig.bandwidthMode() == 2) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(context);
                        applyBandwidthSettings(builder, AbrConfig.bandwidthMode());
                        meter = builder.build();
                    }
                    else if( AbrConfig.bandwidthMode() == 3) {
                        // Mode 3 applies the same AbrConfig keys, but here the per-network
                        // bitrates are always added when they are set. They are not limited to a
                        // particular mode.
                        ExoBandwidth.Meters.Builder builder = new ExoBandwidth.Meters.Builder(context);
                        if( Defaults.integerUnset() != AbrConfig.initialBitrate()) {
                            builder.setInitialBitrate(AbrConfig.initialBitrate());
                        }
                        if( Defaults.integerUnset() != AbrConfig.slidingWindowWeight())
                        {
                            builder.setWeight(AbrConfig.slidingWindowWeight());
                        }
                        if( Defaults.integerUnset() != AbrConfig.wifiBitrate()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_WIFI.getValue(), AbrConfig.wifiBitrate());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate2g()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_2G.getValue(), AbrConfig.bitrate2g());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate3g()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_3G.getValue(), AbrConfig.bitrate3g());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate4g()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_4G.getValue(), AbrConfig.bitrate4g());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate5g()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_5G.getValue(), AbrConfig.bitrate5g());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate5gNsa()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_5G_NSA.getValue(), AbrConfig.bitrate5gNsa());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate5gSa()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_5G_SA.getValue(), AbrConfig.bitrate5gSa());
                        }
                        if( Defaults.integerUnset() != AbrConfig.bitrate5gMmwave()) {
                            builder.addNetworkBitrate(ConnectionTypes.NetworkType.TYPE_5G_MMWAVE.getValue(), AbrConfig.bitrate5gMmwave());
                        }
                        meter = builder.build();
                    }
                    // The track selector is attached only together with a meter. With a null meter
                    // the player uses the library defaults throughout.
                    if( meter != null) {
                        player = new SimpleExoPlayer.Builder(context)
                                .setTrackSelector(trackSelector)
                                .setBandwidthMeter(meter)
                                .build();
                    }
                    else {
                        player = new SimpleExoPlayer.Builder(context)
                                .build();
                    }
                }
            } else {
                player = new SimpleExoPlayer.Builder(context).build();
            }
            // Volume 0 mutes the test playback without affecting loading or adaptation.
            player.setVolume(0);

            MediaSource mediaSource = null;

            // manifestUrl may contain a whole DASH XML document instead of a URL, detected by the
            // XML declaration text. Otherwise useHls chooses between the HLS and DASH builders.
            if( manifestUrl.contains( "xml version=\"")) {
                mediaSource = createMediaSource( context, manifestUrl);
            } else if (!useHls) {
                mediaSource = buildDashMediaSource(context, Uri.parse(manifestUrl), exoVersion >= ExoVersion.exoV212.getValue());
            } else {
                mediaSource = buildHlsMediaSource(context, Uri.parse(manifestUrl), exoVersion >= ExoVersion.exoV212.getValue());
            }
            Logger.log(LogLevel.DEBUG.level, LOG_TAG, "MANIFEST: " + manifestUrl, null);

            // player is released and cleared before shutdownPlayer, so that call skips stop and
            // release and only reports MEDIA_INVALID_STATE through the callback.
            if (mediaSource == null) {
                player.release();
                player = null;
                status = PlayerStatus.MEDIA_INVALID_STATE.getValue();
                shutdownPlayer();
                return;
            }

            // On exoV211 and on levels from exoV212 up to, but not including, exoV215, any player
            // error is reported as RENDERER_ERROR. Only exoV215 and above receive a
            // PlaybackException with an error code to classify.
            if (exoVersion == ExoVersion.exoV211.getValue()) {
                analyticsListener = new AnalyticsBridge() {
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException exception) {
                        status = PlayerStatus.RENDERER_ERROR.getValue();
                    }
                };
            } else if (exoVersion >= ExoVersion.exoV212.getValue() && (exoVersion < ExoVersion.exoV215.getValue())) {
                analyticsListener = new AnalyticsBridge() {
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException exception) {
                        status = PlayerStatus.RENDERER_ERROR.getValue();
                    }
                };
            } else if (exoVersion >= ExoVersion.exoV215.getValue()) {
                analyticsListener = new AnalyticsBridge() {
                    // Maps PlaybackException error codes to test status codes.
                    @Override
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
                        switch (error.errorCode) {
                            case 2007:
                            case 2008:
                                status = PlayerStatus.READ_EXCEPTION.getValue();
                                break;
                            case 5001:
                            case 5002:
                                status = PlayerStatus.EXOPLAYER_AUDIO_ERROR.getValue();
                                break;
                            case 1002:
                                status = PlayerStatus.EXOPLAYER_BEHIND_WINDOW.getValue();
                                break;
                            case 1003:
                                status = PlayerStatus.EXOPLAYER_TIMEOUT.getValue();
                                break;
                            case 1004:
                                status = PlayerStatus.API_RUNTIME_ERROR.getValue();
                                break;

                            case 2000:
                            case 2003:
                            case 2004:
                            case 2005:
                                status = PlayerStatus.READ_EXCEPTION.getValue();
                                break;

                            case 2001:
                            case 2002:
                                status = PlayerStatus.REMOTE_CONNECTION_FAILURE.getValue();
                                break;

                            case 3001:
                            case 3002:
                            case 3003:
                            case 3004:
                            case 4001:
                            case 4003:
                            case 4004:
                            case 4005:
                                status = PlayerStatus.RENDERER_ERROR.getValue();
                                break;

                            case 6000:
                            case 6001:
                            case 6002:
                            case 6003:
                            case 6004:
                            case 6005:
                            case 6006:
                            case 6007:
                            case 6008:
                                status = PlayerStatus.EXOPLAYER_DRM_ERROR.getValue();
                                break;

                            default:
                                status = PlayerStatus.ERROR.getValue();
                                break;
                        }
                    }
                };
            }

            // Set before prepare so that playback begins as soon as the player first becomes
            // ready.
            player.setPlayWhenReady(true);

            // Attached before prepare so the initial buffering event is seen. That event sets
            // bufferStartMs, which startupMs and totalElapsedMs are measured from.
            player.addAnalyticsListener(analyticsListener);
            player.prepare(mediaSource);
        } catch (Exception | Error ex) {
            ErrorReporter.report(LOG_TAG,"Video ABR Test Init Error - "+ex.getLocalizedMessage(),ex);
            status = PlayerStatus.UNKNOWN_STATUS.getValue();
            shutdownPlayer();
        }
    }

    /**
     * Stops polling first so the detector cannot touch the player while shutdownPlayer releases
     * it.
     */
    @Override
    final void stopAbruptly() {
        Logger.log(LogLevel.DEBUG.level, LOG_TAG, "stopVideoTestAbruptly", null);
        stopStallDetector(stallDetector);
        stallDetector = null;
        shutdownPlayer();
    }

    /**
     * Stops the detector and detaches the listener before stop(). This keeps the resulting idle
     * transition from reaching handlePlaybackState and calling this method again. The callback
     * receives the status even when the player is already null or the shutdown throws.
     */
    private void shutdownPlayer() {
        try {
            Logger.log(LogLevel.DEBUG.level, LOG_TAG, "Video test shut down - "+status, null);
            if (player != null) {
                stopStallDetector(stallDetector);
                player.removeAnalyticsListener(analyticsListener);
                player.stop();
                player.release();
                player = null;
            }
        } catch( Exception ex) {
            Logger.log(LogLevel.ERROR.level, LOG_TAG, "Error shutting down player: "+status, null);
        }
        if( callback != null) {
            callback.onResult(status);
        }
    }

    /**
     * Builds a DASH source for the URI. The newInterface flag selects between two branches that
     * make the same MediaItem-based call.
     */
    private MediaSource buildDashMediaSource(Context context, Uri uri, boolean newInterface) {
        // The second argument is the user agent string sent with media requests.
        DefaultDataSourceFactory dataSourceFactory =  new DefaultDataSourceFactory(context, "exoplayer");
        DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
        if( newInterface) {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
        else {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
    /**
     * Builds an HLS source for the URI in the same way as the DASH builder, using a default data
     * source factory.
     */
    private MediaSource buildHlsMediaSource(Context context, Uri uri, boolean newInterface) {
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory =  new DefaultDataSourceFactory(context, "exoplayer");

        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
        if( newInterface) {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
        else {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
    }

    /**
     * Parses an inline DASH manifest from the string, using the platform default charset and an
     * empty base URI, and wraps the result in a side-loaded DASH source. An IOException from
     * parsing returns null, which startPlayback turns into MEDIA_INVALID_STATE.
     */
    private static MediaSource createMediaSource(Context context, String data) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "exoplayer");
        DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
        DashManifestParser parser = new DashManifestParser();
        ByteArrayInputStream dashInputStream = new ByteArrayInputStream(data.getBytes());

        DashManifest manifest = null;
        try {
            manifest = parser.parse(Uri.parse(""), dashInputStream);
        } catch (IOException e) {
            return  null;
        }

        return factory.createMediaSource(manifest);
    }

    // For live streams, positions are relative to the window and to the start position.
    private long adjustedPosition(boolean isStart, long startMs, long positionMs, AnalyticsListener.EventTime eventTime) {
        // For live streams, subtracts the period's offset in its window, then returns that value
        // unchanged for a start position. Otherwise it returns the value relative to startMs,
        // clamped at 0. For example, a raw position of 125000 with an offset of 5000 gives 120000.
        // With startMs 100000 the result is 20000. Non-live positions are returned untouched.
        if (live) {
            Timeline timeline;
            int periodIndex;
            // An event's own timeline and period are preferred so that the offset matches the
            // period the event belongs to. StallDetector passes a null event, so it falls back to
            // the player's current timeline and period.
            if (eventTime != null && eventTime.mediaPeriodId != null) {
                timeline = eventTime.timeline;
                periodIndex = eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
            } else {
                timeline = player.getCurrentTimeline();
                periodIndex = player.getCurrentPeriodIndex();
            }
            // An empty timeline has no period to query, so the raw position is kept.
            if (!timeline.isEmpty()) {
                positionMs -= timeline.getPeriod(periodIndex, period).getPositionInWindowMs();
            }
            if (isStart) {
                return positionMs;
            }
            // A negative startMs yields 0 rather than a position measured from an invalid start.
            if (startMs < 0L) {
                return 0L;
            }
            return Math.max(positionMs - startMs, 0L);
        }
        return positionMs;
    }

    /**
     * Ends a live test once the playback position passes liveDurationMs, and returns true so that
     * StallDetector stops rescheduling. At exoV212 and above, the real time since READY must also
     * reach liveDurationMs. For example, with a 30000 ms limit, position 31000 and only 25000 ms
     * since ready, it returns false and polling continues.
     */
    @Override
    final boolean stopForStall(long positionMs) {
        if (live && positionMs > 0L && positionMs > liveDurationMs && player != null) {
            if (exoVersion >= ExoVersion.exoV212.getValue() && SystemClock.elapsedRealtime() - readyRealtimeMs < liveDurationMs) {
                return false;
            }
            // Recorded before stop() because stopping causes an idle transition.
            // handlePlaybackState then uses stopPositionMs to end the last track segment and
            // finalize the run.
            playing = false;
            stopPositionMs = positionMs;
            player.stop();
            return true;
        }
        return false;
    }

    /**
     * Capability levels in ascending order, so comparisons with >= select behavior for a level and
     * everything above it.
     */
    enum ExoVersion {
        exoV211(1),
        exoV212(2),
        exoV214(3),
        exoV215(4);

        private int value;
        ExoVersion(int value) {
            this.value = value;
        }

        final int getValue() {
            return value;
        }
    }

    /**
     * One completed rebuffer, holding its start as a relative wall time, its duration and the
     * playback position. toString writes these as a bracketed, comma-separated triple.
     */
    static final class BufferingEvent {
        private final long startMs;
        private final int durationMs;
        private final long positionMs;

        BufferingEvent(long startMs, int durationMs, long positionMs) {
            this.startMs = startMs;
            this.durationMs = durationMs;
            this.positionMs = positionMs;
        }

        @Override
        public final String toString() {
            return String.format(Locale.ENGLISH, "[%d,%d,%d]", startMs, durationMs, positionMs);
        }
    }

    /**
     * Polls the playback position every 500 ms through the base class handler, passing it to
     * updateStallPosition and stallPositionMs. It returns without rescheduling once the player is
     * gone or not playing.
     */
    final class StallDetector implements Runnable {
        private VideoAbrTest owner = VideoAbrTest.this;

        @Override
        public final void run() {
            // The player is null once the test has been shut down.
            if (owner.player == null) {
                return;
            }
            if (!owner.playing) {
                return;
            }
            try {
                long positionMs = owner.adjustedPosition(false, owner.startPositionMs, owner.player.getCurrentPosition(), null);
                owner.updateStallPosition(positionMs);
                owner.stallPositionMs = positionMs;

                // The next poll is posted only while stopForStall has not ended the test.
                if( owner.stopForStall( positionMs) == false) {
                    owner.handler.postDelayed(this, 500);
                }
            } catch (Exception ex) {
                // After any exception, pending posts of this runnable are removed and polling ends
                // for the rest of the run.
                owner.handler.removeCallbacks(this);
                Logger.log(LogLevel.WARNING.level, LOG_TAG, "Ex in stall detector.", ex);
            }
        }
    }

    /**
     * Forwards ExoPlayer analytics events to the handler methods of the enclosing test. Each event
     * has a typed overload and an Object-typed overload, and both call the same handler.
     */
    class AnalyticsBridge implements AnalyticsListener {
        private VideoAbrTest owner = VideoAbrTest.this;

        /**
         * Stores only the first estimate that follows a completed qualifying load, converted to
         * kbit/s, so 2500000 becomes 2500.0. Every estimate is also recorded on the open format
         * segment in the raw bits-per-second unit.
         */
        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            if (owner.bandwidthPending) {
                owner.bandwidthPending = false;
                // Use the first estimate.
                owner.bandwidthEstimate = bitrateEstimate / 1000.0;
            }
            FormatSegment segment = owner.currentFormatSegment;
            if (segment != null) {
                segment.setBandwidthEstimate(bitrateEstimate);
            }
        }

        /**
         * Used only on exoV211. On later levels, onPlaybackStateChanged carries the state, so each
         * change is handled once.
         */
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            if (owner.exoVersion == ExoVersion.exoV211.getValue()) owner.handlePlaybackState(eventTime, playbackState);
        }

        @Override
        public void onPlaybackStateChanged(EventTime eventTime, int playbackState) {
            owner.handlePlaybackState(eventTime, playbackState);
        }

        // Signature used before exoV212.
        public void onDownstreamFormatChanged(EventTime eventTime, Object loadData) {
            owner.handleDownstreamFormat(eventTime, loadData);
        }

        @Override
        public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData loadData) {
            owner.handleDownstreamFormat(eventTime, loadData);
        }

        // Signature used before exoV212.
        public void onLoadStarted(EventTime eventTime, Object loadEventInfo, Object loadData) {
            owner.handleLoadStarted(eventTime, loadEventInfo, loadData);
        }

        @Override
        public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
            owner.handleLoadStarted(eventTime, loadEventInfo, loadData);
        }

        // Signature used before exoV212.
        public void onLoadCompleted(EventTime eventTime, Object loadEventInfo, Object loadData) {
            owner.handleLoadCompleted(eventTime, loadEventInfo, loadData);
        }

        @Override
        public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
            owner.handleLoadCompleted(eventTime, loadEventInfo, loadData);
        }

        // Signature used before exoV212.
        public void  onLoadCanceled(EventTime eventTime, Object loadEventInfo, Object loadData) {
            owner.handleLoadCanceled(loadData);
        }

        @Override
        public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData loadData) {
            owner.handleLoadCanceled(loadData);
        }

        // Signature used before exoV212.
        public void onLoadError(EventTime eventTime, Object loadEventInfo, Object loadData, IOException error, boolean wasCanceled) {
            owner.handleLoadError(loadData);
        }

        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
            owner.handleLoadError(loadData);
        }
    }

    /**
     * Buffering before the first READY marks the startup start time. Buffering after that is kept
     * as a pending rebuffer, which the next READY closes into a BufferingEvent. Ended and idle
     * states finalize the track segments, the switch count and the timings, then shut down.
     */
    private void handlePlaybackState(AnalyticsListener.EventTime eventTime, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Logger.log(LogLevel.INFO.level, LOG_TAG, "Buffering start", null);
                // Only the first buffering event of the run sets bufferStartMs. Every later one is
                // treated as a possible rebuffer.
                if (bufferStartMs == Defaults.integerUnset()) {
                    // Video is starting up, but we will need to know the start time of this event
                    // later on.
                    bufferStartMs = eventTime.realtimeMs;
                }
                else {
                    // For example, with durationMs 60000 a rebuffer at position 59500 is ignored,
                    // while one at 58000 is kept.
                    long positionMs = adjustedPosition(false, startPositionMs, eventTime.eventPlaybackPositionMs, eventTime);
                    //Don't record stalls that occur near the end of the video.
                    if (positionMs <= durationMs - 1000) {
                        pendingBufferStartMs = eventTime.realtimeMs;
                        pendingBufferPositionMs = positionMs;
                        pendingBufferWallMs = System.currentTimeMillis();
                    }
                }
                break;

            case Player.STATE_ENDED:
            case Player.STATE_IDLE:
                Logger.log(LogLevel.INFO.level, LOG_TAG, "PLAYER IDLE", null);

                // Polling stops before the final values are computed, so no further stall updates
                // are mixed in.
                stopStallDetector(stallDetector);

                // Capture the time spent since the player became ready.
                if (readyRealtimeMs > 0) {
                    // Measures from the first READY to this end event.
                    idleMs = (int) (eventTime.realtimeMs - readyRealtimeMs);
                }

                // Add the last format segment.
                if (currentFormatSegment != null) {
                    formatSegments.add(currentFormatSegment);
                }

                // Don't allow the last track segment to grow beyond the end playback position.
                if (trackSegments.size() > 0) {
                    TrackSegment lastTrackSegment = trackSegments.get(trackSegments.size() - 1);
                    // A live test stopped by stopForStall ends at the recorded stop position.
                    // Otherwise the event's adjusted position is used.
                    lastTrackSegment.setEndMs(live && stopPositionMs > 0 ? stopPositionMs : adjustedPosition(false, startPositionMs, eventTime.eventPlaybackPositionMs, eventTime));
                }

                // Do some final calculations on the track segments.
                switchCount = 0;
                // For live streams, the durations of earlier segments are subtracted from
                // durationMs and the last segment is clipped to what remains. For example, with
                // 30000 ms and segments of 12000, 10000 and 15000, the last one becomes 8000.
                int durationTotal = durationMs;
                int lastFormatIndex = 0;
                boolean afterDiscontinuity = false;
                int trackSegmentIndex = 0;
                for (TrackSegment trackSegment : trackSegments) {
                    trackSegmentIndex++;
                    // The second argument tells the segment whether it is the last one.
                    // readyWallMs gives it the relative ready time.
                    trackSegment.finish(formatSegments, trackSegmentIndex == trackSegments.size(), readyWallMs);
                    if (live && trackSegment.getDurationMs() > 0) {
                        if (trackSegmentIndex != trackSegments.size()) {
                            durationTotal -= trackSegment.getDurationMs();
                        }
                        else {
                            // Make sure that tracksegments don't exceed test duration.
                            int duration = Math.min(trackSegment.getDurationMs(), durationTotal);
                            trackSegment.setDurationMs(duration);
                        }
                    }
                    // Once a discontinuity segment is seen, that segment and every later one get
                    // the default duration instead of a measured one.
                    if (trackSegment.isDiscontinuity()) {
                        afterDiscontinuity = true;
                    }
                    if (afterDiscontinuity) {
                        trackSegment.setDurationMs(Defaults.integerDefault());
                    }
                    // Counts the steps where the format index drops below the previous segment's
                    // index. Since lastFormatIndex starts at 0, the first segment never counts.
                    // Indices 2, 1, 3, 0 give a switch count of 2.
                    if (lastFormatIndex > trackSegment.getFormatIndex()) {
                        ++switchCount;
                    }
                    lastFormatIndex = trackSegment.getFormatIndex();
                }

                // Time from the first buffering event to this end event.
                totalElapsedMs = (int)(eventTime.realtimeMs - bufferStartMs);
                // The timer values are set only if a start was recorded and the clock has not gone
                // backwards.
                if( timerStartMs > 0) {
                    timerNowMs = Timing.elapsedMs(true, timerBaseMs, timerOffsetMs);
                    if (timerNowMs >= timerStartMs) {
                        timerElapsedMs = timerNowMs - timerStartMs;
                    }
                }
                shutdownPlayer();
                break;

            // The first READY records the ready time, the test duration and startupMs, starts the
            // stall detector and fixes the live start position. Every READY closes a pending
            // rebuffer, if there is one.
            case Player.STATE_READY:
                Logger.log(LogLevel.INFO.level, LOG_TAG, "PLAYER Ready", null);
                if (readyWallMs < 0) {
                    readyWallMs = TestUtils.toRelativeMs(System.currentTimeMillis());
                    // VOD duration comes from the player's content duration, cast to int. Live
                    // tests use the configured liveDurationMs.
                    durationMs = live ? liveDurationMs : (int)player.getDuration();
                    startStallDetector(stallDetector);
                    startupMs = (int)(eventTime.realtimeMs - bufferStartMs);
                    readyRealtimeMs = eventTime.realtimeMs;
                    // If this is a live video, set start position after buffering.
                    if (live) {
                        // isStart is true here, so only the window offset is removed and the value
                        // becomes the base for later positions.
                        startPositionMs = adjustedPosition(true, startPositionMs, eventTime.eventPlaybackPositionMs, eventTime);
                    }
                }
                if (pendingBufferStartMs > 0) {
                    // The duration is the real time from the buffering event to this READY. A
                    // pending start at 10000 ms and READY at 11200 ms gives 1200.
                    BufferingEvent bufferingEvent = new BufferingEvent( TestUtils.toRelativeMs(pendingBufferWallMs), (int) (eventTime.realtimeMs - pendingBufferStartMs), pendingBufferPositionMs);
                    bufferingEvents.add( bufferingEvent);
                    pendingBufferStartMs = 0;
                    pendingBufferPositionMs = Defaults.integerDefault();
                    pendingBufferWallMs = Defaults.integerUnset();
                }
                break;
        }
    }

    /**
     * A downstream format change qualifies if it is a video track, or, for HLS, any format with a
     * width and a known start time. It closes the previous track segment at the current adjusted
     * position and opens a new TrackSegment with the format's codecs, bitrate, frame rate and
     * size.
     */
    private void handleDownstreamFormat(AnalyticsListener.EventTime eventTime, Object loadData) {
        Format format;
        int trackType;
        long mediaStartTimeMs;
        if (exoVersion == ExoVersion.exoV211.getValue()) {
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
        } else if( exoVersion >= ExoVersion.exoV212.getValue()){
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
        } else {
            format = null;
            trackType = 0;
            mediaStartTimeMs = -1;
        }
        if (format != null && (trackType == C.TRACK_TYPE_VIDEO || (useHls && format.width > 0 && mediaStartTimeMs >= 0))) {
            Logger.log(LogLevel.DEBUG.level, LOG_TAG, "onDownstreamFormatChanged: " + format.toString(), null);
            long positionMs = adjustedPosition(false, startPositionMs, eventTime.eventPlaybackPositionMs, eventTime);
            if (trackSegments.size() > 0) {
                TrackSegment lastTrackSegment = trackSegments.get(trackSegments.size() - 1);
                lastTrackSegment.setEndMs(positionMs);
            }
            trackSegments.add(new TrackSegment(TestUtils.toRelativeMs(System.currentTimeMillis()), positionMs, format.codecs, format.bitrate, (int) format.frameRate, format.width, format.height));
        }
    }

    /**
     * Tracks format segments from qualifying media loads. The first load sets mediaStartOffsetMs
     * and opens a segment. A load whose bitrate, frame rate, size or codecs differ from the open
     * segment moves that segment to formatSegments and opens a new one. Every qualifying load's
     * format is added to the open segment.
     */
    private void handleLoadStarted(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object loadData) {
        Format format;
        int trackType;
        long mediaStartTimeMs;
        int dataType;
        if (exoVersion == ExoVersion.exoV211.getValue()) {
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
            dataType = ld.dataType;
        }
        else if( exoVersion >= ExoVersion.exoV212.getValue()) {
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
            dataType = ld.dataType;
        }
        else {
            format = null;
            trackType = 0;
            mediaStartTimeMs = -1;
            dataType = 0;
        }
        if (format != null && mediaStartTimeMs >= 0 && ((trackType == C.TRACK_TYPE_VIDEO && dataType == C.DATA_TYPE_MEDIA) || (useHls && format.width > 0))) {
            if (currentFormatSegment == null) {
                mediaStartOffsetMs = mediaStartTimeMs;
                currentFormatSegment = new FormatSegment(TestUtils.toRelativeMs(System.currentTimeMillis()), format, mediaStartTimeMs, mediaStartOffsetMs);
            }
            else if (!currentFormatSegment.matchesFormat(format.bitrate, (int) format.frameRate, format.width, format.height, format.codecs)) {
                // We've changed formats since the last load.
                formatSegments.add(currentFormatSegment);
                currentFormatSegment = new FormatSegment(TestUtils.toRelativeMs(System.currentTimeMillis()), format, mediaStartTimeMs, mediaStartOffsetMs);
            }
            currentFormatSegment.addFormat(format);
        }
    }

    /**
     * For each qualifying completed load, this arms the one-time bandwidth capture, counts the
     * load and adds its bytes and media duration to the open format segment. A load covering 4000
     * to 8000 ms of media adds 4000.
     */
    private void handleLoadCompleted(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object loadData) {
        Format format;
        int trackType;
        long mediaStartTimeMs;
        int dataType;
        DataSpec dataSpec;
        long bytesLoaded;
        long mediaEndTimeMs;
        if (exoVersion == ExoVersion.exoV211.getValue()) {
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
            dataType = ld.dataType;
            LoadEventInfo info = (LoadEventInfo) loadEventInfo;
            bytesLoaded = info.bytesLoaded;
            dataSpec = info.dataSpec;
            mediaEndTimeMs = ld.mediaEndTimeMs;
        }
        else if( exoVersion >= ExoVersion.exoV212.getValue()) {
            MediaLoadData ld = (MediaLoadData) loadData;
            format = ld.trackFormat;
            trackType = ld.trackType;
            mediaStartTimeMs = ld.mediaStartTimeMs;
            dataType = ld.dataType;
            LoadEventInfo info = (LoadEventInfo) loadEventInfo;
            bytesLoaded = info.bytesLoaded;
            dataSpec = info.dataSpec;
            mediaEndTimeMs = ld.mediaEndTimeMs;
        }
        else {
            format = null;
            trackType = 0;
            mediaStartTimeMs = -1;
            dataType = 0;
            dataSpec = null;
            bytesLoaded = 0;
            mediaEndTimeMs = 0;
        }
        if (format != null && mediaStartTimeMs >= 0 && ((trackType == C.TRACK_TYPE_VIDEO && dataType == C.DATA_TYPE_MEDIA) || (useHls && format.width > 0))) {
            if( bandwidthEstimate < 0) {
                bandwidthPending = true;
            }
            if( loadCount < 0) {
                loadCount = 0;
            }
            ++loadCount;
            if (currentFormatSegment != null) {
                currentFormatSegment.addLoad(format, bytesLoaded, mediaEndTimeMs - mediaStartTimeMs);
                currentFormatSegment.recordFormat(mediaStartTimeMs, format);
                // Handle the completed load on a separate thread.
                if (currentFormatSegment.getState() == 1) {
                    new Thread(new CompletedLoadTask(this, dataSpec)).start();
                }
            }
        }
    }

    /**
     * Records a cancellation for video loads, or for any load in HLS mode. Because the check is
     * <=, up to maxLoadFailures + 1 entries are kept: with a limit of 3, four are recorded.
     */
    private void handleLoadCanceled(Object loadData) {
        int trackType = getTrackType(loadData);
        if( loadFailureCount <= maxLoadFailures) {
            if( trackType == C.TRACK_TYPE_VIDEO || useHls){
                loadFailureCount++;
                loadFailures.add( new LoadFailure( TestUtils.toRelativeMs(System.currentTimeMillis()), "CANCELLED"));
            }
        }
    }

    /**
     * Records an IO_ERROR failure under the same track and count rules as cancellations.
     */
    private void handleLoadError(Object loadData) {
        int trackType = getTrackType(loadData);
        if( loadFailureCount <= maxLoadFailures) {
            if( trackType == C.TRACK_TYPE_VIDEO || useHls){
                loadFailureCount++;
                loadFailures.add( new LoadFailure( TestUtils.toRelativeMs(System.currentTimeMillis()), "IO_ERROR"));
            }
        }
    }

    /**
     * One load failure, holding a relative time and a reason.
     */
    final class LoadFailure {
        private final long timeMs;
        private final String reason;

        LoadFailure(long timeMs, String reason) {
            this.timeMs = timeMs;
            this.reason = reason;
        }

        @Override
        public final String toString() {
            // A reason that contains a bracket or comma would break the bracketed list format, so
            // it is replaced by the default string.
            String reason = this.reason != null && !this.reason.matches(".*[\\[,\\]].*") ? this.reason : Defaults.stringDefault();
            return String.format(Locale.ENGLISH, "[%d,%s]", timeMs, reason);
        }
    }

    /**
     * One stream-information entry, holding a relative time, a label and a detail. It is
     * serialized by getStreamInfosString.
     */
    final class StreamInfo {
        final String detail;
        private final long timeMs;
        private final String label;

        StreamInfo(long timeMs, String label, String detail) {
            this.timeMs = timeMs;
            this.label = label;
            this.detail = detail;
        }

        @Override
        public final String toString() {
            String label = this.label != null && !this.label.matches(".*[\\[,\\]].*") ? this.label : Defaults.stringDefault();
            String detail = this.detail != null && !this.detail.matches(".*[\\[,\\]].*") ? this.detail : Defaults.stringDefault();
            return String.format(Locale.ENGLISH, "[%d,%s,%s]", timeMs, label, detail);
        }
    }

    /**
     * Writes duration, first format, target and last format as a bracketed list. A missing or
     * delimiter-containing first format becomes the default string. A missing last format becomes
     * the unset string, and one with a delimiter becomes the default string.
     */
    @Override
    final String toResultString() {
        String firstFormat = Defaults.stringDefault();
        if (firstFormatLabel != null) {
            if (!firstFormatLabel.matches(".*[\\[,\\]].*")) {
                firstFormat = firstFormatLabel;
            }
        }
        String lastFormat = Defaults.stringUnset();
        if (lastFormatLabel != null) {
            lastFormat = Defaults.stringDefault();
            if (!lastFormatLabel.matches(".*[\\[,\\]].*")) {
                lastFormat = lastFormatLabel;
            }
        }
        return String.format(Locale.ENGLISH, "[%d,%s,%d,%s]", durationMs, firstFormat, targetMs, lastFormat);
    }

    final String getStreamInfosString() {
        return TestUtils.joinItems(streamInfos);
    }

    final int getTrackSegmentCount() {
        return trackSegments.size();
    }

    final String getLoadFailuresString() {
        return TestUtils.joinItems(loadFailures);
    }

    /**
     * Equals loadFailureCount, because both change together in the cancel and error handlers.
     */
    final int getLoadFailureCount() {
        return loadFailures.size();
    }

    final String getTrackSegmentsString() {
        return TestUtils.joinItems(trackSegments);
    }

    /**
     * Reads the track type from the MediaLoadData on every supported level. The fallback value -1
     * matches neither the video track nor any check in the callers.
     */
    private int getTrackType(Object loadData) {
        if (exoVersion == ExoVersion.exoV211.getValue()) {
            return ((MediaLoadData) loadData).trackType;
        } else if( exoVersion >= ExoVersion.exoV212.getValue()){
            return ((MediaLoadData) loadData).trackType;
        } else {
            return -1;
        }
    }

    /**
     * Returns kbit/s from the first captured estimate, or the initial default if no qualifying
     * load has completed.
     */
    final double getBandwidthEstimate() {
        return bandwidthEstimate;
    }

    final int getLoadCount() {
        return loadCount;
    }

    final int getSwitchCount() {
        return switchCount;
    }
}
