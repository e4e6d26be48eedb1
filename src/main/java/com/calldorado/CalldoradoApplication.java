package com.calldorado;

import android.content.Context;

import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.Configs;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;

import java.util.concurrent.CompletableFuture;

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
}
