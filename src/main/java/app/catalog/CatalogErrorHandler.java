/*
 * Handles the outcomes of a catalog update as an RxJava consumer bound to one CatalogUpdater: kind
 * 0 only clears the loading flag, while any other kind logs the throwable under the Catalog tag,
 * schedules a retry and then clears both the running and loading flags.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class CatalogErrorHandler implements Consumer {
    // Selects which of the bundled callbacks accept() runs.
    public final int kind;
    public final CatalogUpdater catalog;

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0:
                this.catalog.itemsLoading = false;
                return;
            default:
                CatalogUpdater catalogUpdater = this.catalog;
                Throwable th = (Throwable) t;
                Logger.Channel logger = Logger.DEFAULT;
                logger.tag("Catalog");
                logger.error(th);
                // A retry is scheduled before updateRunning is cleared, so the updater has already
                // queued its next attempt by the time it reads as idle.
                catalogUpdater.scheduleRetry();
                catalogUpdater.updateRunning = false;
                catalogUpdater.itemsLoading = false;
                return;
        }
    }

    public CatalogErrorHandler(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }
}
