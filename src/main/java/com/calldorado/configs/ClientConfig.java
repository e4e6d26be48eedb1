/*
 * Keeps the SDK's client settings in memory and writes each change to Android SharedPreferences.
 * Most keys go to the private "cdo_config_client" store, while the GUID, account ID and EEA-terms
 * flag go to the default preferences inherited from BaseConfig. The constructor opens the store
 * and calls loadPreferences, which fills the fields. After that, setters update a field and
 * persist it through putSetting, and most getters return the cached field. A few getters near the
 * end read the store on every call, so values written by other code show up without a reload.
 * Impersonation fields can override the app ID, account ID and package, and Bundles let callers
 * write arbitrary keys and read selected keys back by type.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.LegislationUtil;
import com.calldorado.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import unnamed.DebugLogger;

/**
 * Inherits context, defaultPreferences, clientPreferences and the static saveValue from
 * BaseConfig; clientPreferences is only assigned in the constructor below.
 */
public class ClientConfig extends BaseConfig {
    private static final String LOG_TAG = "ClientConfig";
    /**
     * Holds the last DAU report time, stored under dauReportTimeStamp, and stays 0 until it is
     * loaded or set.
     */
    private long dauReportTimestamp;
    private String accountId = "";
    private boolean serverHandshakeDone = false;
    private boolean smsPermissionDeniedForever = false;
    private boolean optInAccepted = false;
    private boolean reportIssueMenuEnabled = false;
    /**
     * A value of "0" in either field means unassigned: getGuid checks guid against "0", and it
     * generates a guidInit only when the stored one is also "0".
     */
    private String guidInit = "0";
    private String guid = "0";
    private String appId = "";
    private boolean calldoradoStartCalled = false;
    private boolean sdkInitialized = false;
    private String pendingStateValue = "";
    private String userState = "";

    private boolean eulaAccepted = false;
    private String promptedEulaVersion = "";
    private long promptedEulaTime = 0;
    private long eulaPromptIgnoredTime = 0;
    private String settingsChangedVersion = "";
    private int settingsVersion = 0;
    private boolean winbackInProgress = false;
    private long winbackStartTime = 0;
    private String storeId;

    /**
     * When manhattanImpersonationEnabled is true, getAppId, getAccountId and
     * getImpersonatedPackage return the matching impersonation field instead of the app's own
     * value; this class only reads these fields from the store and has no setters for them.
     */
    private boolean manhattanImpersonationEnabled;
    private String manhattanImpersonationPackage;
    private String manhattanImpersonationAppId;
    private String manhattanImpersonationAccountId;
    private String manhattanImpersonationAppName;
    private boolean testAdServerForced = false;

    /**
     * -1 is the fallback used when no lastUpgradeVersion key has been stored.
     */
    private int lastUpgradeVersion = -1;
    private int lastAftercallDayNumber = 0;
    private boolean shouldSendFirstCallUpgradeStat;
    private boolean shouldSendFirstAfterCallUpgradeStat;
    private boolean hasFineLocationPermissionBeforeSettings;

    private boolean eeaTermsAccepted;

    private String language;

    /**
     * Default legal links, replaced by whatever eulaUrlString and ppUrlString hold when
     * loadPreferences runs.
     */
    private String eulaUrl = "https://legal.vendor.example/end-user-license-agreement/";
    private String privacyPolicyUrl = "https://legal.vendor.example/us_resident/";
    /**
     * Each suffix is appended to a state's value to form its legal text keys, so a state value X
     * yields the keys X_title and X_body.
     */
    private String titleSuffix = "_title";
    private String bodySuffix = "_body";

    /**
     * If opening the store or loading throws a NullPointerException, a stat event is broadcast
     * instead and the fields keep their initializer values; clientPreferences may then be null,
     * which saveBundleSettings and getSettingsBundle check for.
     */
    public ClientConfig(Context context) {
        super(context);
        try {
            this.clientPreferences = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
            // Must come after the assignment above, because loadPreferences reads
            // clientPreferences.
            this.loadPreferences();
        } catch (NullPointerException e) {
            StatsReceiver.broadcastStats(context, "NL_ECClientConfig.java_ClientConfig", null);
        }
    }

    /**
     * Returns false on every call; no stored value affects it.
     */
    public boolean isReportingDisabled() {
        return false;
    }

    /**
     * Returns true unless the EEAMode manifest meta-data is exactly "disable". A missing key gives
     * null, which also counts as enabled, and any exception, such as a null meta-data bundle or an
     * unknown package, falls back to true.
     */
    public static boolean isEeaModeEnabled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            String eeaModeStrFromMetaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("com.calldorado.EEAMode");
            return !"disable".equals(eeaModeStrFromMetaData);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Writes each listed field back through its setter so the stores hold the in-memory values
     * before getSettingsBundle reads them. updateEeaTermsAccepted(true) also sets eulaAccepted,
     * and setGuid and setAccountId write to the default preferences rather than the client store.
     */
    private void syncSettings() {
        setStoreId(storeId);
        setOptInAccepted(optInAccepted);
        setGuid(guid);
        setAppId(appId);
        setServerHandshakeDone(serverHandshakeDone);
        setAccountId(accountId);
        updateEeaTermsAccepted(eeaTermsAccepted);
        setCalldoradoStartCalled(calldoradoStartCalled);
    }

    /**
     * Fills the fields from the two stores. Most reads pass the current field as the default, so a
     * missing key keeps the initializer value. The exceptions are optInAccepted, which defaults to
     * true; language, which defaults to null; storeId and the impersonation strings, which default
     * to ""; and the SMS, impersonation and report-issue flags, which default to false.
     */
    void loadPreferences() {
        smsPermissionDeniedForever = clientPreferences.getBoolean("smsPermissionDeniedForever", false);
        manhattanImpersonationEnabled = clientPreferences.getBoolean("isManhattanImpersonationsEnabled", false);
        // A missing key counts as opted in.
        optInAccepted = clientPreferences.getBoolean("cfgIsOptInAccepted", true);
        //Read eeaTermsAccepted from defaultPreferences, if the key doesn't exist keep whatever it already is
        eeaTermsAccepted = defaultPreferences.getBoolean("isEEATermsAccepted", eeaTermsAccepted);
        calldoradoStartCalled = clientPreferences.getBoolean("hasCalldoradoStartBeenCalled", calldoradoStartCalled);
        serverHandshakeDone = clientPreferences.getBoolean("cfgSrvHandshakeEX", serverHandshakeDone);
        // guid is read from the default preferences, where setGuid writes it, not from the client
        // store.
        guid = defaultPreferences.getString("cfgGuid", guid);
        language = clientPreferences.getString("useLanguage", null);
        DebugLogger.debug(LOG_TAG, "cfgGuid = " + guid);
        manhattanImpersonationAppName = clientPreferences.getString("manhattanImpersonationAppName", "");
        manhattanImpersonationPackage = clientPreferences.getString("manhattanImpersonationPackage", "");
        manhattanImpersonationAppId = clientPreferences.getString("manhattanImpersonationAppId", "");
        manhattanImpersonationAccountId = clientPreferences.getString("manhattanImpersonationAccountId", "");
        appId = clientPreferences.getString("apid", appId);
        accountId = defaultPreferences.getString("accountID", accountId);
        sdkInitialized = clientPreferences.getBoolean("sdkIsInitialized", sdkInitialized);
        reportIssueMenuEnabled = clientPreferences.getBoolean("report-issue-menu", false);
        storeId = clientPreferences.getString("storeId", "");

        eulaAccepted = clientPreferences.getBoolean("isEulaAccepted", eulaAccepted);
        promptedEulaVersion = clientPreferences.getString("promptedForEulaInVersion", promptedEulaVersion);
        userState = clientPreferences.getString("userState", userState);
        promptedEulaTime = clientPreferences.getLong("promptedForEulaTime", promptedEulaTime);
        settingsChangedVersion = clientPreferences.getString("settingsManuallyChangedInVersion", settingsChangedVersion);
        settingsVersion = clientPreferences.getInt("settingsVersion", settingsVersion);
        winbackStartTime = clientPreferences.getLong("winbackStartTime", winbackStartTime);
        winbackInProgress = clientPreferences.getBoolean("isWinbackAttemptInProgress", winbackInProgress);
        eulaPromptIgnoredTime = clientPreferences.getLong("eulaPromptIgnoredTime", eulaPromptIgnoredTime);
        testAdServerForced = clientPreferences.getBoolean("isTestAdServerForced", testAdServerForced);

        lastUpgradeVersion = clientPreferences.getInt("lastUpgradeVersion", lastUpgradeVersion);
        shouldSendFirstCallUpgradeStat = clientPreferences.getBoolean("shouldSendFirstCallAfterUpgradeStat", shouldSendFirstCallUpgradeStat);
        shouldSendFirstAfterCallUpgradeStat = clientPreferences.getBoolean("shouldSendFirstAfterCallAfterUpgradeStat", shouldSendFirstAfterCallUpgradeStat);
        lastAftercallDayNumber = clientPreferences.getInt("lastAftercallDayNumber", lastAftercallDayNumber);
        hasFineLocationPermissionBeforeSettings = clientPreferences.getBoolean("hasFineLocationPermissionBeforeLaunchingSettings", hasFineLocationPermissionBeforeSettings);
        eulaUrl = clientPreferences.getString("eulaUrlString", eulaUrl);
        privacyPolicyUrl = clientPreferences.getString("ppUrlString", privacyPolicyUrl);
        dauReportTimestamp = clientPreferences.getLong("dauReportTimeStamp", dauReportTimestamp);

        // Only logs the raw ViewPagerLists string; no field is set from it.
        DebugLogger.debug(LOG_TAG, "followup json = " + clientPreferences.getString("ViewPagerLists", null));
    }

    /**
     * Returns true at once when the application instance reports that consent is not required.
     * Otherwise the result depends on whether the EULA was ever prompted. For example,
     * promptedEulaTime 0 with eeaTermsAccepted false gives false, while promptedEulaTime 1000 with
     * only eulaPromptIgnoredTime 500 set gives true.
     */
    public boolean isEulaRequired() {
        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);

        if (calldoradoApplication.isConsentRequired()) {
            if (promptedEulaTime > 0) {
                // Once the EULA has been prompted, an ignored prompt counts as well
                return eeaTermsAccepted || eulaAccepted || eulaPromptIgnoredTime > 0;
            } else {
                // Before any prompt only the EEA terms flag counts, so eulaAccepted alone is not
                // enough.
                return eeaTermsAccepted;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a debug text of selected fields, one "label = value" per line. Some labels differ
     * from the store keys: guid shows as cfgClid, serverHandshakeDone as cfgSrvHandshake and
     * reportIssueMenuEnabled as cfgShouldShowReportIssue.
     */
    public String describeState() {
        String state = "";

        state += "smsPermissionDeniedForever = " + smsPermissionDeniedForever;
        state += "\n";
        state += "cfgIsOptInAcceptede = " + optInAccepted;
        state += "\n";
        state += "hasCalldoradoStartBeenCalled = " + calldoradoStartCalled;
        state += "\n";
        state += "cfgSrvHandshake = " + serverHandshakeDone;
        state += "\n";
        state += "cfgClid = " + guid;
        state += "\n";
        state += "useLanguage = " + language;
        state += "\n";
        state += "apid = " + appId;
        state += "\n";
        state += "sdkIsInitialized = " + sdkInitialized;
        state += "\n";
        state += "cfgShouldShowReportIssue = " + reportIssueMenuEnabled;
        state += "\n";
        state += "isTestAdServerForced = " + testAdServerForced;
        state += "\n";

        state += "lastAftercallDayNumber = " + lastAftercallDayNumber;
        state += "\n";
        state += "hasFineLocationPermissionBeforeLaunchingSettings = "
                + hasFineLocationPermissionBeforeSettings;
        state += "\n";
        state += "eulaUrlString = " + eulaUrl;
        state += "\n";
        state += "ppUrlString = " + privacyPolicyUrl;
        state += "\n";
        state += "dauReportTimeStamp = " + dauReportTimestamp;
        state += "\n";

        state += "userState = " + userState;
        state += "\n";

        return state;
    }

    @Override
    public String toString() {
        StringBuilder entireState = new StringBuilder("Entire client config:\n");
        // Copies every entry of the client store into a TreeMap so the keys print in sorted order;
        // keys held only in the default preferences, such as cfgGuid and accountID, are not
        // listed. Each entry has a newline before and after it, which leaves blank lines between
        // entries.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(clientPreferences.getAll()).entrySet()) {
            entireState.append("\n");
            entireState.append(entry.getKey()).append("=").append(entry.getValue());
            entireState.append("\n");
        }
        return entireState.toString();
    }

    /**
     * Moves legacy values into this config. A non-empty clid from the header store replaces the
     * GUID, and the old call day number carries over with the current field as fallback. The old
     * opt-in flag is passed to the SDK's acceptConditions for both the EULA and privacy-policy
     * conditions. Finally the method flags that the first after-call stat after the upgrade should
     * be sent.
     */
    @Override
    void migratePreferences(SharedPreferences defaultPreference, SharedPreferences headerPreferences) {
        String clientId = headerPreferences.getString("cdo_custom;clid", "");

        // An empty string means there is no legacy ID, so the current GUID stays.
        if (!clientId.isEmpty()) {
            setGuid(clientId);
        }

        setLastAftercallDayNumber(defaultPreference.getInt("last_call_day_number", lastAftercallDayNumber));
        boolean oldOptInAccepted = defaultPreference.getBoolean("pref_optin_acceptance", optInAccepted);

        HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();

        // Both conditions take the one legacy opt-in value, whether it is true or false.
        conditions.put(Calldorado.Condition.EULA, oldOptInAccepted);
        conditions.put(Calldorado.Condition.PRIVACY_POLICY, oldOptInAccepted);

        Calldorado.acceptConditions(context, conditions);

        setShouldSendFirstAfterCallUpgradeStat(true);
    }

    /**
     * While the in-memory guid is "0", cfgGuidInit is loaded into guidInit. If that is still "0",
     * a new "bx-" plus random UUID is created, stored in the client store without immediate
     * commit, and returned. In every other case, including when guidInit already had a stored
     * value, the method returns cfgGuid from the default preferences with the guid field as
     * fallback.
     */
    public String getGuid() {
        if ("0".equals(guid)) {
            guidInit = clientPreferences.getString("cfgGuidInit", guidInit);
            if ("0".equals(guidInit)) {
                guidInit = "bx-" + UUID.randomUUID().toString();
                putSetting("cfgGuidInit", guidInit, false, false);
                return guidInit;
            }
        }
        return defaultPreferences.getString("cfgGuid", guid);
    }

    public boolean isOptInAccepted() {
        return optInAccepted;
    }

    /**
     * Returns a fixed literal; it is not read from any store.
     */
    public String getProductKey() {
        return "a9-00000000-0000-0000-0000-000000000000";
    }

    /**
     * Most setters follow this pattern: update the field, then persist it under its key in the
     * client store with commitImmediately true, so the matching getter and the next
     * loadPreferences agree.
     */
    public void setOptInAccepted(boolean optIn) {
        DebugLogger.debug(LOG_TAG, "cfgIsOptInAccepted = " + optIn);
        optInAccepted = optIn;
        putSetting("cfgIsOptInAccepted", optIn, true, false);
    }

    public boolean isSmsPermissionDeniedForever() {
        return smsPermissionDeniedForever;
    }

    public void setSmsPermissionDeniedForever(boolean denied) {
        smsPermissionDeniedForever = denied;
        putSetting("smsPermissionDeniedForever", denied, true, false);
    }

    /**
     * True only while a winback is flagged and at most two hours have passed since
     * winbackStartTime. The limit is 1000*60*60*2 = 7,200,000 ms, so a start 90 minutes ago
     * (5,400,000 ms) gives true and one 3 hours ago (10,800,000 ms) gives false. The 1000l literal
     * makes the product a long.
     */
    public boolean isWinbackActive() {
        try {
            if (winbackInProgress) {
                long now = System.currentTimeMillis();
                long diff = now - winbackStartTime;
                return diff <= (1000l * 60 * 60 * 2);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isReportIssueMenuEnabled() {
        return reportIssueMenuEnabled;
    }

    public void setReportIssueMenuEnabled(boolean show) {
        reportIssueMenuEnabled = show;
        putSetting("report-issue-menu", show, true, false);
    }


    public boolean isCalldoradoStartCalled() {
        return calldoradoStartCalled;
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
        putSetting("sdkIsInitialized", sdkInitialized, true, false);
    }

    public String getUserState() {
        return userState;
    }

    public boolean isShouldSendFirstCallUpgradeStat() {
        return shouldSendFirstCallUpgradeStat;
    }

    public void setShouldSendFirstCallUpgradeStat(boolean b) {
        shouldSendFirstCallUpgradeStat = b;
        putSetting("shouldSendFirstCallAfterUpgradeStat", b, true, false);
    }

    public boolean isTestAdServerForced() {
        return testAdServerForced;
    }

    public void setTestAdServerForced(boolean isForced) {
        testAdServerForced = isForced;
        putSetting("isTestAdServerForced", isForced, true, false);
    }

    public boolean isShouldSendFirstAfterCallUpgradeStat() {
        return shouldSendFirstAfterCallUpgradeStat;
    }

    public void setShouldSendFirstAfterCallUpgradeStat(boolean b) {
        shouldSendFirstAfterCallUpgradeStat = b;
        putSetting("shouldSendFirstAfterCallAfterUpgradeStat", b, true, false);
    }

    /**
     * The start time is stamped only when inProgress is true. Clearing the flag leaves the last
     * start time stored, and isWinbackActive ignores it because it checks the flag first.
     */
    public void setWinbackAttemptInProgress(boolean inProgress) {
        winbackInProgress = inProgress;
        putSetting("isWinbackAttemptInProgress", inProgress, true, false);

        if (inProgress) {
            winbackStartTime = System.currentTimeMillis();
            putSetting("winbackStartTime", winbackStartTime, true, false);
        }
    }

    public int getLastAftercallDayNumber() {
        return lastAftercallDayNumber;
    }

    /**
     * migratePreferences also calls this, with the legacy last_call_day_number.
     */
    public void setLastAftercallDayNumber(int dayNumber) {
        lastAftercallDayNumber = dayNumber;
        putSetting("lastAftercallDayNumber", dayNumber, true, false);
    }

    public void setFineLocationPermissionBeforeSettings(boolean hadPermissionBeforeA11ySettings) {
        hasFineLocationPermissionBeforeSettings = hadPermissionBeforeA11ySettings;
        putSetting("hasFineLocationPermissionBeforeLaunchingSettings",
                hadPermissionBeforeA11ySettings, true, false);
    }

    public boolean isFineLocationPermissionBeforeSettings() {
        return hasFineLocationPermissionBeforeSettings;
    }

    public boolean isEulaAccepted() {
        return eulaAccepted;
    }

    public boolean isEeaTermsAccepted() {
        return eeaTermsAccepted;
    }

    /**
     * Sets both flags to the same value, with isEEATermsAccepted in the default preferences and
     * isEulaAccepted in the client store, so isEulaRequired sees them change together.
     */
    public void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        this.eeaTermsAccepted = eeaTermsAccepted;
        putSetting("isEEATermsAccepted", eeaTermsAccepted, true, true);
        eulaAccepted = eeaTermsAccepted;
        putSetting("isEulaAccepted", eeaTermsAccepted, true, false);
    }

    /**
     * Always writes the EEA flag, but only a true value also goes through setEeaTermsAccepted,
     * which writes the flag again and sets eulaAccepted. Passing false clears the EEA flag and
     * leaves eulaAccepted as it was, so a true eulaAccepted stays true.
     */
    public void updateEeaTermsAccepted(boolean eeaTermsAccepted) {
        this.eeaTermsAccepted = eeaTermsAccepted;
        putSetting("isEEATermsAccepted", eeaTermsAccepted, true, true);
        if (eeaTermsAccepted) {
            setEeaTermsAccepted(true);
        }
    }

    /**
     * With impersonation on, the impersonated app ID is returned even if it is empty. Otherwise a
     * null or empty appId is filled from Util.getAppId and cached only in the field; it is not
     * persisted unless setAppId is called.
     */
    public String getAppId() {
        if (manhattanImpersonationEnabled) {
            return manhattanImpersonationAppId;
        } else {
            if (TextUtils.isEmpty(appId)) {
                appId = Util.getAppId(context);
            }

            return appId;
        }
    }

    /**
     * Unlike getAppId, the result is read from the default preferences on each call; the lazily
     * filled field is only the fallback when accountID is not stored there.
     */
    public String getAccountId() {
        if (manhattanImpersonationEnabled) {
            return manhattanImpersonationAccountId;
        } else {
            if (TextUtils.isEmpty(accountId)) {
                accountId = Util.getAccountId(context);
            }

            return defaultPreferences.getString("accountID", accountId);
        }
    }

    public void setAccountId(String aid) {
        accountId = aid;

        putSetting("accountID", accountId, true, true);
    }

    public String getManhattanImpersonationAppName() {
        return manhattanImpersonationAppName;
    }

    /**
     * Returns the host app's package name unless impersonation is enabled.
     */
    public String getImpersonatedPackage() {
        if (manhattanImpersonationEnabled) {
            return manhattanImpersonationPackage;
        } else {
            return context.getPackageName();
        }
    }

    /**
     * A null argument is ignored and the old GUID stays. Otherwise the value goes to the default
     * preferences, where getGuid and loadPreferences read it.
     */
    public void setGuid(String guId) {
        if (guId != null) {
            guid = guId;
            putSetting("cfgGuid", guId, true, true);
        }
    }

    public boolean isServerHandshakeDone() {
        return serverHandshakeDone;
    }

    public void setServerHandshakeDone(boolean done) {
        serverHandshakeDone = done;
        putSetting("cfgSrvHandshakeEX", done, true, false);
    }

    /**
     * Stores a value either in the default preferences or in the client preferences.
     */
    void putSetting(String key, Object value, boolean commitImmediately, boolean useDefaultPreferences) {
        // Among the named setters, only cfgGuid, accountID and isEEATermsAccepted pass true here,
        // so every other key lands in the client store. How each value type is written, and what
        // commitImmediately changes, is left to BaseConfig.saveValue.
        BaseConfig.saveValue(key, value, commitImmediately, useDefaultPreferences ? defaultPreferences : clientPreferences);
    }

    /**
     * The two URL setters pass false for commitImmediately, unlike most setters here; the legal
     * text setters do the same.
     */
    public void setPrivacyPolicyUrl(String url) {
        privacyPolicyUrl = url;
        putSetting("ppUrlString", url, false, false);
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setEulaUrl(String url) {
        eulaUrl = url;
        putSetting("eulaUrlString", url, false, false);
    }

    public String getEulaUrl() {
        return eulaUrl;
    }

    /**
     * isEulaRequired treats any value above 0 as "the EULA was prompted".
     */
    public void setPromptedEulaTime(long timestamp) {
        promptedEulaTime = timestamp;
        putSetting("promptedForEulaTime", timestamp, true, false);
    }

    public long getPromptedEulaTime() {
        return promptedEulaTime;
    }

    /**
     * Any value above 0 lets isEulaRequired return true, but only once a prompt time is also set.
     */
    public void setEulaPromptIgnoredTime(long timestamp) {
        eulaPromptIgnoredTime = timestamp;
        putSetting("eulaPromptIgnoredTime", timestamp, true, false);
    }

    public String getSettingsChangedVersion() {
        return settingsChangedVersion;
    }

    public void setSettingsChangedVersion(String versionName) {
        settingsChangedVersion = versionName;
        putSetting("settingsManuallyChangedInVersion", versionName, true, false);
    }

    /** Raised by one each time the user's call settings change. */
    public int getSettingsVersion() {
        return settingsVersion;
    }

    public void setSettingsVersion(int version) {
        settingsVersion = version;
        putSetting("settingsVersion", version, true, false);
    }

    /** Whether stats go through the asynchronous worker; the server's config sets it. */
    public boolean isAsyncStatsEnabled() {
        return clientPreferences.getBoolean("asyncStatsEnabled", false);
    }

    /**
     * The base URL of the SDK's server (config, stats, client info), ending in "/": set at run
     * time, else the manifest meta-data com.calldorado.ServerUrl.
     */
    public String getServerUrl() {
        // A value stored through setServerUrl takes precedence; otherwise the ServerUrl manifest
        // meta-data is the default, read on each call.
        return clientPreferences.getString("serverUrl", Util.getMetaData(context, "com.calldorado.ServerUrl"));
    }

    public void setServerUrl(String url) {
        // No field is cached, so getServerUrl sees the new value on its next call.
        putSetting("serverUrl", url, true, false);
    }

    public void setCalldoradoStartCalled(boolean b) {
        calldoradoStartCalled = b;
        putSetting("hasCalldoradoStartBeenCalled", b, true, false);
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * syncSettings calls this with the loaded value, which is "" when the key was never stored.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
        putSetting("storeId", storeId, true, false);
    }

    public long getDauReportTimestamp() {
        return dauReportTimestamp;
    }

    public void setDauReportTimestamp(long dauReportTimestamp) {
        this.dauReportTimestamp = dauReportTimestamp;
        putSetting("dauReportTimeStamp", dauReportTimestamp, true, false);
    }

    public void setAppId(String appId) {
        this.appId = appId;
        putSetting("apid", appId, true, false);
    }

    /**
     * Takes a bundle with configurations that should be saved in the configs
     *
     * @param bundle bundle with configuration values to be saved
     * @param useDefaultPreferences true to save the extras in the default preferences instead of the client preferences
     */
    public void saveBundleSettings(Bundle bundle, boolean useDefaultPreferences) {
        // Returns without writing anything if the client store was never opened or the bundle is
        // null.
        if (clientPreferences == null || bundle == null) {
            return;
        }

        Set<String> bundleKeys = bundle.keySet();
        // Each entry with a non-null key and value is written with immediate commit to the chosen
        // store, and its value type is passed unchanged to saveValue; entries with a null value
        // are logged and skipped.
        for (String key : bundleKeys) {
            if (key != null && bundle.get(key) != null) {
                putSetting(key, bundle.get(key), true, useDefaultPreferences);
                try {
                    DebugLogger.debug(LOG_TAG, "Successfully inserted config=" + key + ", with value=" + bundle.get(key).toString());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                DebugLogger.error(LOG_TAG, "Key or bundle obj null");
            }
        }
    }

    /**
     * Takes a bundle with configuration keys and makes a new bundle from
     * the configs with all keys that exists.
     *
     * @param configBundle the bundle with configuration keys
     * @return bundle with saved configurations
     */
    public Bundle getSettingsBundle(Bundle configBundle) {
        // The values in configBundle serve only as type hints. Each key is looked up in the client
        // store with the getter for its hint's type, and a null hint counts as String. For
        // example, settingsVersion mapped to Integer 0 leads to getInt, then putInt with the
        // stored number.
        Bundle returnBundle = new Bundle();

        // A null or empty request, or a store that was never opened, gives an empty bundle rather
        // than null.
        if (clientPreferences == null || configBundle == null || configBundle.keySet().size() <= 0) {
            return returnBundle;
        }

        // Flushes the fields first so the lookups below see the current in-memory values. Keys
        // that syncSettings writes to the default preferences, such as cfgGuid and accountID, are
        // still looked up only in the client store.
        syncSettings();

        for (String key : configBundle.keySet()) {
            if (key != null && clientPreferences.contains(key)) {
                Object oldObject = configBundle.get(key);

                Object objectToPlace = null;

                // Make sure we don't get any castException
                if (oldObject == null || oldObject instanceof String) {
                    try {
                        objectToPlace = clientPreferences.getString(key, null);
                    } catch (ClassCastException e) {
                    }
                } else if (oldObject instanceof Boolean) {
                    try {
                        objectToPlace = clientPreferences.getBoolean(key, false);
                    } catch (ClassCastException e) {
                    }
                } else if (oldObject instanceof Integer) {
                    try {
                        objectToPlace = clientPreferences.getInt(key, 0);
                    } catch (ClassCastException e) {
                    }
                } else if (oldObject instanceof Long) {
                    try {
                        objectToPlace = clientPreferences.getLong(key, 0l);
                    } catch (ClassCastException e) {
                    }
                } else if (oldObject instanceof Float) {
                    try {
                        objectToPlace = clientPreferences.getFloat(key, 0f);
                    } catch (ClassCastException e) {
                    }
                }

                // Reached on a type mismatch or a hint of another type, such as Double; the key
                // gets no entry in the result.
                if (objectToPlace == null) {
                    DebugLogger.error(LOG_TAG, "Object null");
                    continue;
                }

                if (objectToPlace instanceof Integer) {
                    returnBundle.putInt(key, (Integer) objectToPlace);
                } else if (objectToPlace instanceof String) {
                    returnBundle.putString(key, (String) objectToPlace);
                } else if (objectToPlace instanceof Boolean) {
                    returnBundle.putBoolean(key, (Boolean) objectToPlace);
                } else if (objectToPlace instanceof Long) {
                    returnBundle.putLong(key, (Long) objectToPlace);
                } else if (objectToPlace instanceof Float) {
                    returnBundle.putFloat(key, (Float) objectToPlace);
                }
            } else {
                if (key == null) {
                    DebugLogger.error(LOG_TAG, "Key is null");
                } else if (!clientPreferences.contains(key)) {
                    DebugLogger.error(LOG_TAG, "Key does not exists");
                } else {
                    DebugLogger.error(LOG_TAG, "Key should be there, I don't know what you are doing here");
                }
            }
        }

        return returnBundle;
    }

    public void setLegalTexts(String title, String body, LegislationUtil.UsaStates usaState) {
        // Both texts are stored under the state's getValue plus the suffix fields, without
        // immediate commit.
        String titleKey = usaState.getValue() + titleSuffix;
        String bodyKey = usaState.getValue() + bodySuffix;

        putSetting(titleKey, title, false, false);
        putSetting(bodyKey, body, false, false);
    }

    public String getLegalTitle(Context context, LegislationUtil.UsaStates usaState) {
        // Falls back to the state's default title from LegislationUtil when none was stored;
        // getLegalBody below works the same way with the body suffix.
        return clientPreferences.getString(usaState.getValue() + titleSuffix, LegislationUtil.getDefaultTitleText(context, usaState));
    }

    public String getLegalBody(Context context, LegislationUtil.UsaStates usaState) {
        return clientPreferences.getString(usaState.getValue() + bodySuffix, LegislationUtil.getDefaultBodyText(context, usaState));
    }

    public void setLanguage(String language) {
        // loadPreferences restores this with null as the fallback, so a language that was never
        // set reads as null.
        this.language = language;
        putSetting("useLanguage", this.language, true, false);
    }

    public void setUserState(String state) {
        this.userState = state;
        putSetting("userState", state, true, false);
    }

    public String getLanguage() {
        return language;
    }

    public String getGuidInit() {
        // Returns the field as last loaded or generated by getGuid; it stays "0" until getGuid
        // runs while guid is "0".
        return guidInit;
    }

    /** The suffix of the CALL_STARTED_ event, set by the server. */
    public String getEventSuffix() {
        // Returns "default" when the key was never written.
        return clientPreferences.getString("eventSuffix", "default");
    }

    /** Whether the SDK's window shows during calls, set by the server. */
    public boolean isWicShown() {
        // This getter and the next two read the store on every call. When their key is unset,
        // wicShown and activated default to true and overlayDisabled to false.
        return clientPreferences.getBoolean("wicShown", true);
    }

    /** Whether the server has the SDK active for this app. */
    public boolean isActivated() {
        return clientPreferences.getBoolean("activated", true);
    }

    /** Whether the server turned off everything the SDK shows over other apps. */
    public boolean isOverlayDisabled() {
        return clientPreferences.getBoolean("overlayDisabled", false);
    }
}
