package com.calldorado.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that lays out one extra screen of items ahead, so scrolling meets them ready. */
public class ExtraSpaceLayoutManager extends LinearLayoutManager {

    public ExtraSpaceLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        extraLayoutSpace[0] = getHeight();
        extraLayoutSpace[1] = getHeight();
    }
}
