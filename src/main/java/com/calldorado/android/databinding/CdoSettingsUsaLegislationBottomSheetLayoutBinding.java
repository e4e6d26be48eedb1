/*
 * Gives typed access to the US-state privacy bottom sheet. Its root is a LinearLayout holding a
 * RecyclerView list, two header texts and an accept button. inflate turns the layout into views
 * and hands the root to bind. bind finds the four required children by id in a fixed order, then
 * returns the binding or throws for the first one missing. The views are then read through the
 * public final fields.
 */
package com.calldorado.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.android.R;

public final class CdoSettingsUsaLegislationBottomSheetLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView cdoUsaLegislationRv;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final TextView headerTitleNoLegislation;

    @NonNull
    public final Button stateAcceptBtn;

    private CdoSettingsUsaLegislationBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView cdoUsaLegislationRv, @NonNull TextView headerTitle,
            @NonNull TextView headerTitleNoLegislation, @NonNull Button stateAcceptBtn) {
        this.rootView = rootView;
        this.cdoUsaLegislationRv = cdoUsaLegislationRv;
        this.headerTitle = headerTitle;
        this.headerTitleNoLegislation = headerTitleNoLegislation;
        this.stateAcceptBtn = stateAcceptBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CdoSettingsUsaLegislationBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CdoSettingsUsaLegislationBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied afterwards with addView because inflate with attach set to
        // true would return the parent, not the layout's own root that bind needs. The parent
        // argument still supplies the root's layout params.
        View root = inflater.inflate(R.layout.cdo_settings_usa_legislation_bottom_sheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CdoSettingsUsaLegislationBottomSheetLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource id.
        int id;
        // Lookups run in a fixed order, so only the earliest missing view is reported. If
        // header_title and state_accept_btn are both absent, the block breaks at header_title, and
        // the message names that view alone.
        missingId: {
            id = R.id.cdo_usa_legislation_rv;
            // findChildViewById looks below the root's direct children too, so these views need
            // not be direct children of the LinearLayout.
            RecyclerView cdoUsaLegislationRv = ViewBindings.findChildViewById(rootView, id);
            if (cdoUsaLegislationRv == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.header_title_no_legislation;
            TextView headerTitleNoLegislation = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleNoLegislation == null) {
                break missingId;
            }

            id = R.id.state_accept_btn;
            Button stateAcceptBtn = ViewBindings.findChildViewById(rootView, id);
            if (stateAcceptBtn == null) {
                break missingId;
            }

            // Every required view was found by this point. The cast requires the view passed to
            // bind to be a LinearLayout, the layout's root type.
            return new CdoSettingsUsaLegislationBottomSheetLayoutBinding((LinearLayout) rootView,
                    cdoUsaLegislationRv, headerTitle, headerTitleNoLegislation, stateAcceptBtn);
        }
        // This line runs only after a break, when id holds the id of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
