/*
 * Carries a non-null newspaper list. The catalog updater is null-checked under the name catalog
 * but is not stored.
 */
package app.event;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.catalog.Newspaper;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CatalogItemsEvent
{
    public final List<Newspaper> items;
    
    public CatalogItemsEvent(final CatalogUpdater catalogUpdater, final List<? extends Newspaper> items) {
        Intrinsics.checkNotNullParameter(catalogUpdater, "catalog");
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = (List<Newspaper>)items;
    }
}
