/*
 * Builds a bookmark model from a JSON object and a cid, and pairs it with a token. The row uses
 * view type 8, is keyed by the token, and takes its id from the bookmark id.
 */
package app.feed2;

import com.google.gson.JsonObject;

import java.util.Random;

import app.connection.UrlBuilder;
import app.discussion.Bookmark;

public final class PublicationItem implements FeedItem
{
    public app.discussion.Bookmark config;

    public String token;

    @Override
    public final long getItemId()
    {
        long itemId;
        String bookmarkId = this.config.bookmarkId;
        if (bookmarkId != null)
        {
            // String.hashCode depends only on content, so equal bookmark ids give equal item ids.
            itemId = (long)bookmarkId.hashCode();
        }
        else
        {
            Random random = new Random();

            itemId = (long)random.nextInt(Integer.MAX_VALUE);
        }

        return itemId;
    }

    @Override
    public final int getViewType()
    {
        return 8;
    }

    @Override
    public final String getKey()
    {
        return this.token;
    }

    public PublicationItem(String token, JsonObject object, String cid) {
        new UrlBuilder();
        this.token = token;

        this.config = new Bookmark(object, cid);
    }
}
