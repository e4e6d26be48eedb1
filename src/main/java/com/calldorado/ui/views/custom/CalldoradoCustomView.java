package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A card of the host app on the aftercall screen. The host hands one to the SDK with
 * {@link com.calldorado.Calldorado#setAftercallCustomView}; the screen sets the two fields, then
 * adds the view {@link #getRootView()} returns.
 */
public abstract class CalldoradoCustomView {
    private final Context context;
    /** The screen that shows the card. */
    public Context calldoradoContext;
    /** An empty vertical layout the card may fill. */
    public LinearLayout linearViewGroup;

    public CalldoradoCustomView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getRootView();
}
