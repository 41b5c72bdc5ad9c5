/*
 * Supplies a URL builder with a share-image base URL and sizing parameters for an issue.
 */
package app.issue2;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrls;
import app.connection.NetworkUtils;
import app.connection.UrlBuilder;

public final class ShareInfo implements UrlBuilder.UrlSource {

    public final Issue issue;
    public final Service service;
    public final int height;
    public final int width;

    public ShareInfo(Issue issue, Service service, int width) {
        this.issue = issue;
        this.service = service;
        this.width = width;
        // Height is fixed at 240 and only the width comes from the caller.
        this.height = 240;
    }

    @Override
    public String getBaseUrl() {
        // Returns null when offline or when no service was given. Otherwise blockingGet blocks the
        // caller until the thumbnail URL is available.
        return NetworkUtils.isConnected() && service != null
                ? ImageUrls.getThumbnailUrls(service).blockingGet()
                : null;
    }

    @Override
    public UrlBuilder.Parameters getParameters() {
        // Passes the issue's year, date and version together with this object's width and height;
        // the other parameter slots are left null.
        return new UrlBuilder.Parameters(issue.year, width, issue.date, null,
                issue.version, null, height, null, null);
    }
}
