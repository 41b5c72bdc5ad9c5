/*
 * Pairs a catalog updater, which may be null, with a non-null list of newspapers. The list
 * reference is stored as passed, so later changes to it show through.
 */
package app.event;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.catalog.Newspaper;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CatalogItems
{
    public final CatalogUpdater catalog;
    public final List<Newspaper> items;
    
    public CatalogItems(final CatalogUpdater catalog, final List<? extends Newspaper> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.catalog = catalog;
        this.items = (List<Newspaper>)items;
    }
}
