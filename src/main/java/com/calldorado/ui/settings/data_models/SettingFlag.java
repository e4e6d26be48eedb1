package com.calldorado.ui.settings.data_models;

/** Where a settings change came from; stored with the settings (3: the developer settings intent). */
public class SettingFlag {
    private final int flag;

    public SettingFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
