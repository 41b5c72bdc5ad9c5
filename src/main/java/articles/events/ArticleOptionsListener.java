/*
 * Callback contract that adds two article callbacks to the home feed events, one of them carrying
 * a text and a date.
 */
package articles.events;

import android.view.View;

import java.util.Date;

import app.feed2.TypedItem;

public interface ArticleOptionsListener extends HomeFeedListener {
    void onArticleDated(TypedItem.EntryType entryType, View view, String str, Date date);

    void onArticleOptions(TypedItem.EntryType entryType, View view);
}
