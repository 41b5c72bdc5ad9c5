/*
 * Declares a count, an index and a test over feed items.
 */
package app.listing;

import java.util.List;

import app.feed2.FeedItem;

public interface ListingSource {
    int getCount();
    boolean hasItems(List<? extends FeedItem> items);
    int getIndex();
}
