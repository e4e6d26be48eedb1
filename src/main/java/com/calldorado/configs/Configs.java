package com.calldorado.configs;

import android.content.Context;

/** Holds the SDK's stored configurations. */
public class Configs {
    private final PermissionsConfig permissionsConfig;
    private final ClientConfig clientConfig;

    public Configs(Context context) {
        permissionsConfig = new PermissionsConfig(context);
        clientConfig = new ClientConfig(context);
    }

    public PermissionsConfig getPermissionsConfig() {
        return permissionsConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }
}
