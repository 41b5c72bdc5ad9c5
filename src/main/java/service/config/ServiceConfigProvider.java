/*
 * Supplies a URL builder with a base address and request parameters for one article. The base
 * address comes from the thumbnail URLs of the application's default service, fetched
 * synchronously. The parameters come from the source article's issue and the page number held in
 * the wrapped state.
 */
package service.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ImageUrls;
import app.connection.UrlBuilder;
import app.di3.PressReaderApp;
import app.state2.Article;

public final class ServiceConfigProvider implements UrlBuilder.UrlSource {
    public final Article state;

    public ServiceConfigProvider(Article state) {
        this.state = state;
    }

    @Nullable
    @Override
    public String getBaseUrl() {
        // If no default service is set, the base URL stays null, and the caller receives null
        // without any lookup.
        final com.evsanor.pressreader.android.core.Service currService = PressReaderApp.getInstance().getRouter().getDefaultService();
        String basePath = null;
        if (currService != null) {
            // blockingGet holds the calling thread until the thumbnail URL lookup yields a value
            // or fails, and a failure is thrown from this call.
            basePath = ImageUrls.getThumbnailUrls(currService).blockingGet();
        }
        return basePath;
    }

    @NonNull
    @Override
    public UrlBuilder.Parameters getParameters() {
        // When the source article has no issue, the year, date-part and version slots are all
        // null, but the page number is still passed. The fixed value 550 is sent on every call.
        final UrlBuilder.Parameters params = new UrlBuilder.Parameters(
                state.sourceArticle.issue != null ? state.sourceArticle.issue.getYear() : null,
                state.pageNumber,
                null,
                state.sourceArticle.issue != null ? state.sourceArticle.issue.getDatePart() : null,
                state.sourceArticle.issue != null ? state.sourceArticle.issue.getVersion() : null,
                null,
                null,
                550, null);
        return params;
    }
}
