package com.calldorado.ui.data_models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calldorado.android.R;

/** The colours the SDK's screens are drawn in, from the SDK's colour resources. */
public class ColorCustomization {
    private final int backgroundColor;
    private final int textColor;
    private final int textBgColor;
    private final int chipTextColor;
    private final int darkColor;

    public ColorCustomization(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.cdo_background_color);
        textColor = ContextCompat.getColor(context, R.color.cdo_text_color);
        textBgColor = ContextCompat.getColor(context, R.color.cdo_text_bg_color);
        chipTextColor = ContextCompat.getColor(context, R.color.cdo_chip_text_color);
        darkColor = ContextCompat.getColor(context, R.color.cdo_dark_color);
    }

    public int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.cdo_accent_color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The background of a label's text. */
    public int getTextBgColor() {
        return textBgColor;
    }

    public int getChipTextColor() {
        return chipTextColor;
    }

    public int getNavBarColor(Context context) {
        return ContextCompat.getColor(context, R.color.cdo_nav_bar_color);
    }

    /** The navigation bar in the dark theme (one colour whatever the flag). */
    public int getNavBarColorDark(boolean alternative) {
        return darkColor;
    }

    /** The tint of backgrounds in the dark theme (one colour whatever the flag). */
    public int getDrawableTint(boolean alternative) {
        return darkColor;
    }
}
