/*
 * Lays items out in one horizontal row, left to right, and asks RecyclerView to lay out extra
 * space off screen so nearby items are built before they scroll into view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

/**
 * Horizontal layout manager.
 */
public final class NewspaperLayoutManager extends LinearLayoutManager {
    public NewspaperLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public final int getExtraLayoutSpace(RecyclerView.State state) {
        // This is 200 dp in pixels and does not depend on the scroll state. At a density of 2.0 it
        // returns 400.
        return (int) (200 * AppUtils.density);
    }
}
