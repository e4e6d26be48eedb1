/*
 * Gives typed access to the views of the US-state privacy settings screen, whose root is a
 * ScrollView. inflate builds the view tree from the layout and passes its root to bind. bind looks
 * up the five required child views by id, then either builds the binding through the private
 * constructor or throws, naming the first view that is absent. Callers reach the views through the
 * final fields and the root through getRoot.
 */
package com.calldorado.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.android.R;

public final class CdoSettingsUsaLegislationActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView bodyContent;

    @NonNull
    public final TextView bodyTitle;

    @NonNull
    public final Button button;

    @NonNull
    public final SwitchCompat checkboxToggle;

    @NonNull
    public final TextView headerTv;

    private CdoSettingsUsaLegislationActivityLayoutBinding(@NonNull ScrollView rootView,
            @NonNull TextView bodyContent, @NonNull TextView bodyTitle, @NonNull Button button,
            @NonNull SwitchCompat checkboxToggle, @NonNull TextView headerTv) {
        this.rootView = rootView;
        this.bodyContent = bodyContent;
        this.bodyTitle = bodyTitle;
        this.button = button;
        this.checkboxToggle = checkboxToggle;
        this.headerTv = headerTv;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CdoSettingsUsaLegislationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CdoSettingsUsaLegislationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, but a given parent still supplies layout
        // params for the root. Attaching is done by hand with addView because inflate with attach
        // set to true would return the parent instead, and bind needs the layout's own root.
        View root = inflater.inflate(R.layout.cdo_settings_usa_legislation_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CdoSettingsUsaLegislationActivityLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource id.
        int id;
        // Each failed lookup jumps to the single error path, and id still holds the id that
        // failed. For example, if body_content is found but body_title is absent, id is
        // R.id.body_title at the break, so the exception names body_title and never checks button,
        // checkbox_toggle or header_tv.
        missingId: {
            id = R.id.body_content;
            TextView bodyContent = ViewBindings.findChildViewById(rootView, id);
            if (bodyContent == null) {
                break missingId;
            }

            id = R.id.body_title;
            TextView bodyTitle = ViewBindings.findChildViewById(rootView, id);
            if (bodyTitle == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.checkbox_toggle;
            SwitchCompat checkboxToggle = ViewBindings.findChildViewById(rootView, id);
            if (checkboxToggle == null) {
                break missingId;
            }

            id = R.id.header_tv;
            TextView headerTv = ViewBindings.findChildViewById(rootView, id);
            if (headerTv == null) {
                break missingId;
            }

            // Reaching this line means all five lookups found their view, so no field of the
            // binding is null. The cast requires the view passed to bind to be a ScrollView.
            return new CdoSettingsUsaLegislationActivityLayoutBinding((ScrollView) rootView, bodyContent,
                    bodyTitle, button, checkboxToggle, headerTv);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
