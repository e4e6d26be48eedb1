package com.calldorado.configs;

/** The theme of the SDK's screens. */
public class ThemeConfig {
    private boolean darkTheme = false;

    public boolean isDarkTheme() {
        return darkTheme;
    }
}
