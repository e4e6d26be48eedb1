package com.calldorado.configs;

import android.content.Context;

/** Holds the SDK's stored configurations. */
public class Configs {
    private final PermissionsConfig permissionsConfig;

    public Configs(Context context) {
        permissionsConfig = new PermissionsConfig(context);
    }

    public PermissionsConfig getPermissionsConfig() {
        return permissionsConfig;
    }
}
