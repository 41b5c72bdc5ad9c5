package app.download2;

import app.di3.PressReaderApp;
import logging.Logger;

/**
 * Starts by item timestamp but stops by publish timestamp, so the two must refer to the same
 * download.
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
        PressReaderApp.getInstance().downloadServiceClient.stop(item.publishTimestamp);
    }

    public ServiceDownloadAction(Issue myLibraryItem) {
        super(myLibraryItem);
    }
}
