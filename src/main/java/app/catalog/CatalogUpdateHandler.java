/*
 * Consumes catalog update results for one CatalogUpdater: kind 0 saves issue dates from a list,
 * and any other kind finishes the update. When finishing, it clears the running flag and either
 * clears the catalog, if updatePending is set, or records this service's update time and language
 * in the server config preferences and posts the new items on the event bus.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import android.support.v4.media.b_2;

import java.util.Date;
import java.util.List;

import app.di3.PressReaderApp;
import bus.EventBus;
import app.event.CatalogItems;
import io.reactivex.functions.Consumer;

public final class CatalogUpdateHandler implements Consumer {
    // Selects which of the bundled callbacks accept() runs.
    public final int kind;
    public final CatalogUpdater catalog;

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0:
                this.catalog.saveIssueDates((List) t);
                return;
            default:
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) t;
                catalogUpdater.updateRunning = false;
                // With updatePending set, the catalog is cleared and the new items are neither
                // recorded nor posted; updateRunning is already false either way.
                if (catalogUpdater.updatePending) {
                    catalogUpdater.clearCatalog();
                    return;
                }
                // The cached hasNewspapersCache value is reset before the new items are announced.
                catalogUpdater.hasNewspapersCache = null;
                // Each key ends with the service id, so every service keeps its own update time in
                // epoch milliseconds and its own language code; apply() writes the preferences
                // asynchronously.
                PressReaderApp.getInstance().getServerConfig().prefs.edit()
                        .putLong(b_2.f("CatalogUpdateDate_").append(catalogUpdater.service.serviceId).toString(),
                        new Date().getTime())
                        .putString(b_2.f("ITEMS_UPDATE_DATE_LANGUAGE_").append(catalogUpdater.service.serviceId)
                        .toString(), catalogUpdater.getLanguageCode()).apply();
                EventBus.DEFAULT.post(new CatalogItems(catalogUpdater, list));
                return;
        }
    }

    public CatalogUpdateHandler(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }
}
