/*
 * Holds the page size that PublicationApi.search sends as the limit of each request.
 */
package app.catalog6;

public final class SearchConfig {

    public final int pageSize;

    public SearchConfig(int pageSize) {
        this.pageSize = pageSize;
    }
}
