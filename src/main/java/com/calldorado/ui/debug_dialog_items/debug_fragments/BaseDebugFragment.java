package com.calldorado.ui.debug_dialog_items.debug_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A tab of the SDK's debug screen: inflates its layout, then lets the tab set it up. */
public abstract class BaseDebugFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View layout);

    protected abstract View setupComposeView(View view);

    protected abstract void onCleanup();

    /** The tab's title. */
    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewCreated(view);
        return setupComposeView(view);
    }

    @Override
    public void onDestroyView() {
        onCleanup();
        super.onDestroyView();
    }
}
