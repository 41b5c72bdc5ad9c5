package download;

import java.text.SimpleDateFormat;
import java.util.HashSet;

import app.catalog6.PublicationApi;
import app.download3.DownloadServiceClient;
import app.issue.MyLibraryPresenter;

/**
 * Holds the download presenter of one issue screen and the keys (cid followed by the issue date
 * in dateFormat) of the issues whose download was asked for.
 */
public final class DownloadTracker {
    public MyLibraryPresenter presenter;
    public DownloadServiceClient.ProgressCallback listener;
    public final HashSet<String> downloadKeys = new HashSet<>();
    public final SimpleDateFormat dateFormat = PublicationApi.issueDateFormat;

    public void setPresenter(MyLibraryPresenter presenter) {
        // The screen binds a new presenter on every resume; the old one unbinds from the service.
        if (this.presenter != null) {
            this.presenter.release();
        }
        this.presenter = presenter;
    }
}
