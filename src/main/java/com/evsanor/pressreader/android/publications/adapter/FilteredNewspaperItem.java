/*
 * Renders a publication cover for a search or filter listing and reports a publication click to
 * the app's analytics tracker each time a view is bound.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.view.View;

import app.di3.PressReaderApp;

import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import jp.Intrinsics;

import ui.cover.RoundedCoverRenderer;

import io.reactivex.disposables.CompositeDisposable;

public final class FilteredNewspaperItem extends RoundedCoverRenderer {
    @Override // ui.cover.RoundedCoverRenderer
    public final void bindView(Context context, View view, boolean z) {
        Intrinsics.f(view, "view");
        super.bindView(context, view, z);
        // This runs after the base binding on every bind, passing true, so a rebind records the
        // event again.
        PressReaderApp.getInstance().analyticsTracker.trackPublicationClick(true);
    }

    public FilteredNewspaperItem(Newspaper newspaper, String str, NewspaperFilter.FilterMode filterMode, CompositeDisposable disposableBag, int i, int i2, boolean z, boolean z2) {
        // The base constructor gets false as a fixed argument between the two booleans taken here,
        // so callers cannot set that slot.
        super(newspaper, disposableBag, str, i, i2, z, false, z2, filterMode);
    }
}
