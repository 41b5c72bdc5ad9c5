/*
 * Accepts a catalog updater but keeps nothing, so instances carry no state beyond their type.
 */
package app.event;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

public final class CatalogHolder
{
    public CatalogHolder(final CatalogUpdater catalogUpdater) {
    }
}
