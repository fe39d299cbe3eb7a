package com.calririo.smartclient.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids placed inside a scrolling page: with wrap_content the grid measures
 * all of its rows (auto-measure), so the page shows every cell and scrolls them with itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
