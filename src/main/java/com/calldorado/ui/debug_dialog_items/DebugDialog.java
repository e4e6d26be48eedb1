/*
 * Shows the SDK's debug page as a full-screen dialog. On first creation it places the ads SDK
 * debug fragment in the tab container, then reads that fragment's title into the header.
 */
package com.calldorado.ui.debug_dialog_items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calldorado.android.R;
import com.calldorado.ui.debug_dialog_items.debug_fragments.BaseDebugFragment;

import unnamed.AdsSdkDebugFragment;

/** The SDK's debug screen: a full-screen dialog showing its tab, the ads SDK debug page. */
public class DebugDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cdo_debug_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On recreation the child fragment manager restores the tab itself, and adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            // commitNow, not commit, so the fragment is attached before the lookup below finds it.
            getChildFragmentManager().beginTransaction().add(R.id.cdo_debug_tab, new AdsSdkDebugFragment()).commitNow();
        }
        BaseDebugFragment tab = (BaseDebugFragment) getChildFragmentManager().findFragmentById(R.id.cdo_debug_tab);
        ((TextView) view.findViewById(R.id.cdo_debug_tab_title)).setText(tab.getTitle());
    }
}
