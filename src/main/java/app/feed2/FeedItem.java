/*
 * Contract for every feed row: a view-type code, a string key and a numeric id.
 */
package app.feed2;

public interface FeedItem
{
    int getViewType();

    String getKey();

    long getItemId();
}
