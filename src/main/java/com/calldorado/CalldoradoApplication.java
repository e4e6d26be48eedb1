package com.calldorado;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.Configs;
import com.calldorado.configs.DebugConfig;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.calldorado.util.FastReturnLogPointHelper;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.pelririx.adssdk.ads.manager.AvAds;
import com.pelririx.adssdk.ads.model.AdManagerCallbacks;
import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog;
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog;
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog;
import com.calldorado.ui.wic.WICController;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import unnamed.AdConfigManager;
import unnamed.AdImpressionTracker;
import unnamed.LoggingAdCallbacks;
import unnamed.OverlayIconManager;
import unnamed.PhoneNumberTracker;

/** The SDK's process-wide state, created by {@link Calldorado#start}. */
public class CalldoradoApplication {
    /** The SDK screens that show an ad. */
    public enum ScreenState {
        AFTERCALL_SCREEN,
        WEATHER_SCREEN,
        NEWS_SCREEN_EXPANDED,
        NEWS_SCREEN_DETAILED
    }

    private static CalldoradoApplication instance;

    private final Context context;
    private final Configs configs;
    private final ColorCustomization colorCustomization;
    /** The ad screen the user is on; the screens set it when they show. */
    public ScreenState screenState = ScreenState.AFTERCALL_SCREEN;
    /** Completed once the in-app ad zones from the server are stored. */
    public final CompletableFuture<Void> adZonesReady = new CompletableFuture<>();
    private CalldoradoCustomView customView;
    private Calldorado.USALegislationDialogResult usaLegislationDialogResult;
    private CalldoradoThirdPartyCleaner thirdPartyCleaner;
    private AdConfigManager adConfigManager;
    private FastReturnLogPointHelper fastReturnLogPointHelper;
    private AvAds avAds;
    private final PhoneNumberTracker phoneStateData = new PhoneNumberTracker();
    private final OverlayIconManager overlayIconManager = new OverlayIconManager();
    private final WICController wicController = new WICController(overlayIconManager);

    private CalldoradoApplication(Context context) {
        this.context = context;
        this.configs = new Configs(context);
        this.colorCustomization = new ColorCustomization(context);
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CalldoradoApplication(app);
        }
        return instance;
    }

    public Configs getConfigs() {
        return configs;
    }

    public ColorCustomization getColorCustomization() {
        return colorCustomization;
    }

    public Calldorado.USALegislationDialogResult getUsaLegislationDialogResult() {
        return usaLegislationDialogResult;
    }

    public void setUsaLegislationDialogResult(Calldorado.USALegislationDialogResult result) {
        usaLegislationDialogResult = result;
    }

    public CalldoradoThirdPartyCleaner getThirdPartyCleaner() {
        return thirdPartyCleaner;
    }

    public void setThirdPartyCleaner(CalldoradoThirdPartyCleaner cleaner) {
        thirdPartyCleaner = cleaner;
    }

    /** Consent to the legal conditions is asked for while EEA mode is on. */
    public boolean isConsentRequired() {
        return ClientConfig.isEeaModeEnabled(context);
    }

    /** The host's card for the aftercall screen, or null. */
    public CalldoradoCustomView getCustomView() {
        return customView;
    }

    public void setCustomView(CalldoradoCustomView customView) {
        this.customView = customView;
    }

    /** The store of the ad zones (preferences calldorado.banners) and the aftercall ad config. */
    public synchronized AdConfigManager getAdConfigManager() {
        if (adConfigManager == null) {
            adConfigManager = new AdConfigManager(this,
                    context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE),
                    configs.getHostAppConfig(), configs.getDebugConfig(), configs.getAftercallConfig());
        }
        return adConfigManager;
    }

    /** Tells accidental ad clicks by how soon the user returns to the screen that showed the ad. */
    public synchronized FastReturnLogPointHelper getFastReturnLogPointHelper() {
        if (fastReturnLogPointHelper == null) {
            fastReturnLogPointHelper = new FastReturnLogPointHelper(context, configs.getAdConfig());
        }
        return fastReturnLogPointHelper;
    }

    /** The ad manager once a screen has started it (getAvAds), else null. */
    public synchronized AvAds getStartedAvAds() {
        return avAds;
    }

    /**
     * The ad manager of the SDK's screens, on the aftercall ad config. What it reports goes to the
     * ads debug log, then a paid impression to the impression stats and a click to the
     * accidental-click check of the current screen.
     */
    public synchronized AvAds getAvAds() {
        if (avAds == null) {
            DebugConfig debugConfig = configs.getDebugConfig();
            avAds = new AvAds(context, getAdConfigManager().buildAdManagerConfig(),
                    new LoggingAdCallbacks(debugConfig, new AdManagerCallbacks() {
                        @Override
                        public void onAdClicked(AdClickedLog adClickedLog) {
                            getFastReturnLogPointHelper().onAdClicked(screenState);
                        }

                        @Override
                        public void onAdFailedToLoad(AdFailedLoadLog adFailedLoadLog) {
                        }

                        @Override
                        public void onAdLoadStarted(String provider, String format) {
                        }

                        @Override
                        public void onAdRevenuePaid(AdRevenuePaidLog data) {
                            AdImpressionTracker.INSTANCE.reportPaidAdImpression(context, data);
                        }
                    }));
        }
        return avAds;
    }

    /** The state of the current (or last) call. */
    public PhoneNumberTracker getPhoneStateData() {
        return phoneStateData;
    }

    public OverlayIconManager getOverlayIconManager() {
        return overlayIconManager;
    }

    public WICController getWicController() {
        return wicController;
    }

    /** Loads the aftercall screen's ad while the call goes on. */
    public void preloadAd() {
        getAvAds().loadNativeAd();
    }

    /** The lower-case country of the network, else of the SIM, else of the locale. */
    public String getCountryIso(Context context) {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        String iso = telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = telephonyManager == null ? "" : telephonyManager.getSimCountryIso();
        }
        return (iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso).toLowerCase(Locale.ROOT);
    }
}
