package com.calldorado.ui.data_models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calldorado.android.R;

/** The colours the SDK's screens are drawn in, from the SDK's colour resources. */
public class ColorCustomization {
    private final int backgroundColor;

    public ColorCustomization(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.cdo_background_color);
    }

    public int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.cdo_accent_color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
