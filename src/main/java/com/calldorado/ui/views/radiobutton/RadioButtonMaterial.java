/*
 * A Material radio button usable from layouts, through the two-argument constructor that XML
 * inflation calls.
 */
package com.calldorado.ui.views.radiobutton;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.radiobutton.MaterialRadioButton;

/** The SDK's radio button, a Material one. */
public class RadioButtonMaterial extends MaterialRadioButton {
    public RadioButtonMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
