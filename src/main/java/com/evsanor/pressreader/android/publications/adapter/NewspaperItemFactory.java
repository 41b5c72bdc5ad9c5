/*
 * Adapts catalog newspapers into FilteredNewspaperItem covers. Each item is built with the
 * adapter's search text, filter mode, fixed cover size and the preview and date flags inherited
 * from the base adapter.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Newspaper;

import app.catalog.ui.BasePublicationAdapter;

import jp.Intrinsics;

import ui.cover.RoundedCoverRenderer;

import io.reactivex.disposables.CompositeDisposable;

public final class NewspaperItemFactory extends BasePublicationAdapter {
    public final Point itemSize;

    public final String searchText;

    public final NewspaperFilter.FilterMode filter;

    @Override // app.catalog.ui.BasePublicationAdapter
    public final RoundedCoverRenderer toPublicationItem(Newspaper newspaper) {
        Intrinsics.f(newspaper, "newspaper");
        // Width and height come from itemSize.x and itemSize.y, and subscription, previewEnabled
        // and getShowDates() come from the base class.
        return new FilteredNewspaperItem(newspaper, this.searchText, this.filter, this.subscription, this.itemSize.x, this.itemSize.y, this.previewEnabled, getShowDates());
    }

    public NewspaperItemFactory(String str, Point point, NewspaperFilter.FilterMode filterMode, CompositeDisposable disposableBag) {
        // The base receives the same string, point, filter mode and disposable bag; true, null and
        // 96 are fixed arguments.
        super(str, point, true, disposableBag, filterMode, null, 96);
        // These copies let toPublicationItem read the values without going through the base class.
        this.searchText = str;
        this.itemSize = point;
        this.filter = filterMode;
    }
}
