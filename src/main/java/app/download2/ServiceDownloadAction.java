/*
 * Links the checks of MyLibraryItemAction to the download service client: onStart and onStop each
 * tag and log an info line, then pass item.timestamp to start or stop. They run only once the base
 * class's conditions pass, and onStop only after the flags are stored.
 */
package app.download2;

import app.di3.PressReaderApp;
import logging.Logger;

/**
 * Starts and stops the item's download in the download service, by the item's timestamp.
 */
public final class ServiceDownloadAction extends MyLibraryItemAction {

    @Override
    public void onStart() {
        Logger.TaggedLogger log = Logger.instance;
        log.setTag("MyLibraryItemDownloadingViaService");
        log.info("startDownloadingProcess");
        PressReaderApp.getInstance().downloadServiceClient.start(item.timestamp);
    }

    @Override
    public void onStop() {
        Logger.TaggedLogger log = Logger.instance;
        log.setTag("MyLibraryItemDownloadingViaService");
        log.info("stopDownloadingProcess");
        PressReaderApp.getInstance().downloadServiceClient.stop(item.timestamp);
    }

    public ServiceDownloadAction(Issue myLibraryItem) {
        super(myLibraryItem);
    }
}
