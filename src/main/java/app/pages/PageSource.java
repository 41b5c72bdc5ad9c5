package app.pages;

import java.util.List;

/**
 * A view that shows an issue's pages as thumbnails; PagesLoader fills it with a Result.
 */
public interface PageSource {

    /**
     * The thumbnail URL of each page, in page order, and the reading direction.
     */
    final class Result {
        public final List<String> urls;
        public final boolean isRightToLeft;

        public Result(List<String> urls, boolean isRightToLeft) {
            this.urls = urls;
            this.isRightToLeft = isRightToLeft;
        }
    }
}
