/*
 * Stores the ads debug overrides and the debug log in one preferences file, through four private
 * helpers: string() and flag() read with defaults, state() turns a stored enum name back into a
 * constant, and put() writes any value through BaseConfig.saveValue with apply, storing enums by
 * name. Each public pair is a getter and a setter over one key, so both must name the same key
 * string. The aftercall keys carry no prefix or an aftercall/adConfig prefix, and the in-app keys
 * carry inApp, so the same provider's entries in the two groups never collide.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import unnamed.AdNetwork;
import unnamed.AdUnitType;
import unnamed.SegmentMode;
import unnamed.ToggleState;

/**
 * The debug overrides of the ad settings, set in the ads debug screens and read where the ad
 * configs are built (AdUtils, AdConfigManager), kept in the cdo_config_debug preferences. A blank
 * key or a null state means no override; a disabled fill flag makes the ad unit "nofilll". The
 * in-app overrides apply while debug mode and isDebugActive are on, the aftercall ones while
 * debug mode and isModified are on (the debug screens switch them on with each change). The ads
 * debug log lives here too.
 */
public class DebugConfig {
    /**
     * Renaming this file would leave every stored override and the log behind in the old one.
     */
    private static final String PREFS = "cdo_config_debug";
    /**
     * The key of the single string that logDebug keeps appending to.
     */
    private static final String DEBUG_LOG = "adSdkDebugLog";

    private final SharedPreferences preferences;
    /** Debug mode is on in a debuggable build until it is set. */
    private final boolean debuggable;

    DebugConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // FLAG_DEBUGGABLE is read once here, so it reflects the installed build and does not
        // change for this object's life.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Appends an entry to the ads debug log that the ads debug screen shows. */
    public synchronized void logDebug(String entry) {
        // This is a read-modify-write: synchronized stops two threads on this instance from both
        // reading the old log and dropping one entry, and apply updates the in-memory preferences
        // at once, so the next read already sees the new text. Entries are joined with no
        // separator, so each entry must carry its own; for example, a log "a\n" plus "b\n" becomes
        // "a\nb\n".
        preferences.edit().putString(DEBUG_LOG, preferences.getString(DEBUG_LOG, "") + entry).apply();
    }

    /**
     * A missing key reads as the empty string, which the class treats as no override.
     */
    private String string(String key) {
        return preferences.getString(key, "");
    }

    /**
     * The default applies only while the key is absent; once a setter has stored a value, that
     * value wins whatever the default.
     */
    private boolean flag(String key, boolean byDefault) {
        return preferences.getBoolean(key, byDefault);
    }

    /**
     * Enums are stored by name (see put), so a missing key gives null, meaning no override. A
     * stored name that matches no constant of type makes Enum.valueOf throw
     * IllegalArgumentException, so constants must keep their names for stored values to read back.
     * For example, setInAppLoadMode(m) stores m.name(), and inAppLoadMode() returns that constant
     * again.
     */
    private <E extends Enum<E>> E state(Class<E> type, String key) {
        String name = preferences.getString(key, null);
        return name == null ? null : Enum.valueOf(type, name);
    }

    /**
     * Enums become their name() before saving, since saveValue would otherwise write toString(),
     * which state() might not parse back. Null goes through to saveValue and removes the key, so a
     * setter given null restores its getter's default.
     */
    private void put(String key, Object value) {
        BaseConfig.saveValue(key, value instanceof Enum ? ((Enum<?>) value).name() : value, false, preferences);
    }

    /**
     * With no stored value, debug mode follows the build's debuggable flag; once setDebugMode
     * stores a value, that value holds in any build.
     */
    public boolean isDebugMode() { return flag("debugMode", debuggable); }
    public void setDebugMode(boolean on) { put("debugMode", on); }

    // Aftercall (AdUtils' aftercall resolvers, AdConfigManager)
    public boolean isModified() { return flag("aftercallOverrideEnabled", false); }
    /**
     * The key differs from the method name; changing the string would drop the value stored by
     * earlier runs.
     */
    public void setModified(boolean on) { put("aftercallOverrideEnabled", on); }
    public SegmentMode aftercallLoadMode() { return state(SegmentMode.class, "aftercallLoadMode"); }
    public void setAftercallLoadMode(SegmentMode mode) { put("aftercallLoadMode", mode); }
    public ToggleState aftercallToggleState() { return state(ToggleState.class, "aftercallToggleState"); }
    public void setAftercallToggleState(ToggleState state) { put("aftercallToggleState", state); }
    /**
     * Numeric overrides are kept as strings, just as they were entered, so parsing them and coping
     * with text that is not a number falls to the reader.
     */
    public String aftercallRetryCountOverride() { return string("aftercallRetryCount"); }
    public void setAftercallRetryCountOverride(String value) { put("aftercallRetryCount", value); }
    public String aftercallRequestTimeoutOverride() { return string("aftercallRequestTimeout"); }
    public void setAftercallRequestTimeoutOverride(String value) { put("aftercallRequestTimeout", value); }
    public String aftercallMaxImpressionsCountOverride() { return string("aftercallIntSetting"); }
    public void setAftercallMaxImpressionsCountOverride(String value) { put("aftercallIntSetting", value); }
    public String aftercallMaxRetriesOverride() { return string("aftercallMaxRetries"); }
    public void setAftercallMaxRetriesOverride(String value) { put("aftercallMaxRetries", value); }
    public ToggleState adConfigToggleState() { return state(ToggleState.class, "adConfigToggleState"); }
    public void setAdConfigToggleState(ToggleState state) { put("adConfigToggleState", state); }
    public String adConfigTimeoutOverride() { return string("adConfigTimeout"); }
    public void setAdConfigTimeoutOverride(String value) { put("adConfigTimeout", value); }
    /**
     * The primary and secondary networks are separate keys, so the same network may be stored in
     * both; nothing here checks that they differ.
     */
    public AdNetwork getPrimaryAdNetwork() { return state(AdNetwork.class, "primaryAdNetwork"); }
    public void setPrimaryAdNetwork(AdNetwork network) { put("primaryAdNetwork", network); }
    public AdNetwork getSecondaryAdNetwork() { return state(AdNetwork.class, "secondaryAdNetwork"); }
    public void setSecondaryAdNetwork(AdNetwork network) { put("secondaryAdNetwork", network); }
    /**
     * The aftercall provider keys and flags carry no prefix, while their in-app twins below carry
     * inApp, so setting one never changes the other.
     */
    public String getApplovinNativeKey() { return string("applovinNativeKey"); }
    public void setApplovinNativeKey(String key) { put("applovinNativeKey", key); }
    /**
     * Each enabled flag defaults to true, so a provider counts as enabled until a debug screen
     * stores false.
     */
    public boolean isApplovinNativeEnabled() { return flag("applovinNativeEnabled", true); }
    public void setApplovinNativeEnabled(boolean on) { put("applovinNativeEnabled", on); }
    public String getApplovinMrecKey() { return string("applovinMrecKey"); }
    public void setApplovinMrecKey(String key) { put("applovinMrecKey", key); }
    public boolean isApplovinMrecEnabled() { return flag("applovinMrecEnabled", true); }
    public void setApplovinMrecEnabled(boolean on) { put("applovinMrecEnabled", on); }
    public String getGamNativeKey() { return string("gamNativeKey"); }
    public void setGamNativeKey(String key) { put("gamNativeKey", key); }
    public boolean isGamNativeEnabled() { return flag("gamNativeEnabled", true); }
    public void setGamNativeEnabled(boolean on) { put("gamNativeEnabled", on); }
    public String getGamMrecKey() { return string("gamMrecKey"); }
    public void setGamMrecKey(String key) { put("gamMrecKey", key); }
    public boolean isGamMrecEnabled() { return flag("gamMrecEnabled", true); }
    public void setGamMrecEnabled(boolean on) { put("gamMrecEnabled", on); }
    public String getAdmobNativeKey() { return string("admobNativeKey"); }
    public void setAdmobNativeKey(String key) { put("admobNativeKey", key); }
    public boolean isAdmobNativeEnabled() { return flag("admobNativeEnabled", true); }
    public void setAdmobNativeEnabled(boolean on) { put("admobNativeEnabled", on); }
    /**
     * Amazon has only this aftercall key and flag; the in-app group has no Amazon entry.
     */
    public String getAmazonKey() { return string("amazonKey"); }
    public void setAmazonKey(String key) { put("amazonKey", key); }
    public boolean isAmazonEnabled() { return flag("amazonEnabled", true); }
    public void setAmazonEnabled(boolean on) { put("amazonEnabled", on); }
    public String getAdmobAdaptiveKey() { return string("admobAdaptiveKey"); }
    public void setAdmobAdaptiveKey(String key) { put("admobAdaptiveKey", key); }
    public boolean isAdmobAdaptiveEnabled() { return flag("admobAdaptiveEnabled", true); }
    public void setAdmobAdaptiveEnabled(boolean on) { put("admobAdaptiveEnabled", on); }
    public String getAdmobMrecKey() { return string("admobMrecKey"); }
    public void setAdmobMrecKey(String key) { put("admobMrecKey", key); }
    public boolean isAdmobMrecEnabled() { return flag("admobMrecEnabled", true); }
    public void setAdmobMrecEnabled(boolean on) { put("admobMrecEnabled", on); }

    // In-app (AdUtils.buildAdManagerConfig, resolveProviderKey)
    public boolean isDebugActive() { return flag("inAppOverrideEnabled", false); }
    /**
     * This key, inAppOverrideEnabled, is separate from aftercallOverrideEnabled, so the two groups
     * of overrides switch on and off independently.
     */
    public void setDebugActive(boolean on) { put("inAppOverrideEnabled", on); }
    public String inAppMaxRetriesOverride() { return string("inAppMaxRetries"); }
    public void setInAppMaxRetriesOverride(String value) { put("inAppMaxRetries", value); }
    public String inAppRetryCountOverride() { return string("inAppRetryCount"); }
    public void setInAppRetryCountOverride(String value) { put("inAppRetryCount", value); }
    public String inAppMaxImpressionsCountOverride() { return string("inAppIntSetting"); }
    public void setInAppMaxImpressionsCountOverride(String value) { put("inAppIntSetting", value); }
    public String inAppRequestTimeoutOverride() { return string("inAppRequestTimeout"); }
    public void setInAppRequestTimeoutOverride(String value) { put("inAppRequestTimeout", value); }
    /**
     * These are three-state toggles: a stored ToggleState, or null for no override, unlike the
     * two-valued fill flags.
     */
    public ToggleState inAppEnabledState() { return state(ToggleState.class, "inAppEnabledState"); }
    public void setInAppEnabledState(ToggleState state) { put("inAppEnabledState", state); }
    public ToggleState inAppInterstitialSequentialState() { return state(ToggleState.class, "inAppInterstitialSequential"); }
    public void setInAppInterstitialSequentialState(ToggleState state) { put("inAppInterstitialSequential", state); }
    public SegmentMode inAppLoadMode() { return state(SegmentMode.class, "inAppLoadMode"); }
    public void setInAppLoadMode(SegmentMode mode) { put("inAppLoadMode", mode); }
    /**
     * The first and second providers are separate AdUnitType keys; either may be set alone, and a
     * null leaves that position without an override.
     */
    public AdUnitType inAppFirstProviderOverride() { return state(AdUnitType.class, "inAppFirstProvider"); }
    public void setInAppFirstProviderOverride(AdUnitType type) { put("inAppFirstProvider", type); }
    public AdUnitType inAppSecondProviderOverride() { return state(AdUnitType.class, "inAppSecondProvider"); }
    public void setInAppSecondProviderOverride(AdUnitType type) { put("inAppSecondProvider", type); }
    /**
     * The per-format pairs that follow are a key override and a fill flag defaulting to true, all
     * under inApp-prefixed keys.
     */
    public String applovinNativeKeyOverride() { return string("inAppApplovinNativeKey"); }
    public void setApplovinNativeKeyOverride(String key) { put("inAppApplovinNativeKey", key); }
    public boolean isApplovinNativeFillEnabled() { return flag("inAppApplovinNativeFill", true); }
    public void setApplovinNativeFillEnabled(boolean on) { put("inAppApplovinNativeFill", on); }
    public String applovinMrecKeyOverride() { return string("inAppApplovinMrecKey"); }
    public void setApplovinMrecKeyOverride(String key) { put("inAppApplovinMrecKey", key); }
    public boolean isApplovinMrecFillEnabled() { return flag("inAppApplovinMrecFill", true); }
    public void setApplovinMrecFillEnabled(boolean on) { put("inAppApplovinMrecFill", on); }
    public String applovinBannerKeyOverride() { return string("inAppApplovinBannerKey"); }
    public void setApplovinBannerKeyOverride(String key) { put("inAppApplovinBannerKey", key); }
    public boolean isApplovinBannerFillEnabled() { return flag("inAppApplovinBannerFill", true); }
    public void setApplovinBannerFillEnabled(boolean on) { put("inAppApplovinBannerFill", on); }
    public String applovinInterstitialKeyOverride() { return string("inAppApplovinInterstitialKey"); }
    public void setApplovinInterstitialKeyOverride(String key) { put("inAppApplovinInterstitialKey", key); }
    public boolean isApplovinInterstitialFillEnabled() { return flag("inAppApplovinInterstitialFill", true); }
    public void setApplovinInterstitialFillEnabled(boolean on) { put("inAppApplovinInterstitialFill", on); }
    public String admobNativeKeyOverride() { return string("inAppAdmobNativeKey"); }
    public void setAdmobNativeKeyOverride(String key) { put("inAppAdmobNativeKey", key); }
    public boolean isAdmobNativeFillEnabled() { return flag("inAppAdmobNativeFill", true); }
    public void setAdmobNativeFillEnabled(boolean on) { put("inAppAdmobNativeFill", on); }
    /**
     * The app-open and splash entries exist only on the in-app side, with no aftercall
     * counterpart.
     */
    public String admobAppOpenKeyOverride() { return string("inAppAdmobAppOpenKey"); }
    public void setAdmobAppOpenKeyOverride(String key) { put("inAppAdmobAppOpenKey", key); }
    public boolean isAdmobAppOpenFillEnabled() { return flag("inAppAdmobAppOpenFill", true); }
    public void setAdmobAppOpenFillEnabled(boolean on) { put("inAppAdmobAppOpenFill", on); }
    public String admobSplashKeyOverride() { return string("inAppAdmobSplashKey"); }
    public void setAdmobSplashKeyOverride(String key) { put("inAppAdmobSplashKey", key); }
    public boolean isAdmobSplashFillEnabled() { return flag("inAppAdmobSplashFill", true); }
    public void setAdmobSplashFillEnabled(boolean on) { put("inAppAdmobSplashFill", on); }
    public String gamNativeKeyOverride() { return string("inAppGamNativeKey"); }
    public void setGamNativeKeyOverride(String key) { put("inAppGamNativeKey", key); }
    public boolean isGamNativeFillEnabled() { return flag("inAppGamNativeFill", true); }
    public void setGamNativeFillEnabled(boolean on) { put("inAppGamNativeFill", on); }
    public String gamMrecKeyOverride() { return string("inAppGamMrecKey"); }
    public void setGamMrecKeyOverride(String key) { put("inAppGamMrecKey", key); }
    public boolean isGamMrecFillEnabled() { return flag("inAppGamMrecFill", true); }
    public void setGamMrecFillEnabled(boolean on) { put("inAppGamMrecFill", on); }
    public String gamBannerKeyOverride() { return string("inAppGamBannerKey"); }
    public void setGamBannerKeyOverride(String key) { put("inAppGamBannerKey", key); }
    public boolean isGamBannerFillEnabled() { return flag("inAppGamBannerFill", true); }
    public void setGamBannerFillEnabled(boolean on) { put("inAppGamBannerFill", on); }
    /**
     * A new format needs a getter and a setter over one new inApp-prefixed key, and a default of
     * true if fill should stay on for existing installs.
     */
    public String gamInterstitialKeyOverride() { return string("inAppGamInterstitialKey"); }
    public void setGamInterstitialKeyOverride(String key) { put("inAppGamInterstitialKey", key); }
    public boolean isGamInterstitialFillEnabled() { return flag("inAppGamInterstitialFill", true); }
    public void setGamInterstitialFillEnabled(boolean on) { put("inAppGamInterstitialFill", on); }
}
