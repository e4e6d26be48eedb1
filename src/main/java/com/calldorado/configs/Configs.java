/*
 * Creates all of its configs when it is built, from one context, and hands out those same
 * instances through its getters, so any state a config keeps in memory is shared by everyone
 * holding this object. Four of them (call, block, SMS, stats) read one preferences file,
 * cdo_config_client, which is opened once and passed in. Migration is not part of construction:
 * the caller runs migrate separately.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.MigrationUtil;

/** Holds the SDK's stored configurations. */
public class Configs {
    private final PermissionsConfig permissionsConfig;
    private final ClientConfig clientConfig;
    private final SettingsConfig settingsConfig;
    private final DebugConfig debugConfig;
    private final HostAppConfig hostAppConfig;
    private final AftercallConfig aftercallConfig;
    /**
     * AdConfig and ThemeConfig take no context and are built by field initialisers, before the
     * constructor body runs; AdConfig holds only fixed in-memory defaults.
     */
    private final AdConfig adConfig = new AdConfig();
    private final ThemeConfig themeConfig = new ThemeConfig();
    private final NewsConfig newsConfig;
    private final GameZopConfig gameZopConfig;
    private final CallConfig callConfig;
    private final BlockConfig blockConfig;
    private final SmsConfig smsConfig;
    private final StatsConfig statsConfig;

    public Configs(Context context) {
        permissionsConfig = new PermissionsConfig(context);
        clientConfig = new ClientConfig(context);
        settingsConfig = new SettingsConfig(context);
        debugConfig = new DebugConfig(context);
        hostAppConfig = new HostAppConfig(context);
        newsConfig = new NewsConfig(context);
        gameZopConfig = new GameZopConfig(context);
        aftercallConfig = new AftercallConfig(context);
        // The server's settings arrive in the client preferences (ClientConfig.saveBundleSettings).
        SharedPreferences serverSettings = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
        // The four configs share one preferences object, so a value BlockConfig writes, such as
        // numberBlocked, lands in the same file the others read.
        callConfig = new CallConfig(serverSettings);
        blockConfig = new BlockConfig(serverSettings);
        smsConfig = new SmsConfig(serverSettings);
        statsConfig = new StatsConfig(serverSettings);
    }

    public PermissionsConfig getPermissionsConfig() {
        return permissionsConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public SettingsConfig getSettingsConfig() {
        return settingsConfig;
    }

    /** Takes over the preferences of the older SDK (cdo7), once, on the first start after the upgrade. */
    public void migrate(Context context) {
        // Only the client config is migrated, and it gets the old cdo_preferences file for both
        // its default and its header parameter.
        if (MigrationUtil.migrateFromCdo7(context)) {
            SharedPreferences oldPreferences = context.getSharedPreferences("cdo_preferences", Context.MODE_PRIVATE);
            clientConfig.migratePreferences(oldPreferences, oldPreferences);
        }
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public HostAppConfig getHostAppConfig() {
        return hostAppConfig;
    }

    public AftercallConfig getAftercallConfig() {
        return aftercallConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public NewsConfig getNewsConfig() {
        return newsConfig;
    }

    public GameZopConfig getGameZop() {
        return gameZopConfig;
    }

    /**
     * CallConfig keeps its search in a field, not in preferences, so a search set elsewhere is
     * seen only through this same Configs instance and does not outlive the process.
     */
    public CallConfig getCallConfig() {
        return callConfig;
    }

    public BlockConfig getBlockConfig() {
        return blockConfig;
    }

    public SmsConfig getSmsConfig() {
        return smsConfig;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }
}
