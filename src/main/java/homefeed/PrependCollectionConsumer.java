package homefeed;

import app.feed2.ArticleItem;

import io.reactivex.functions.Consumer;

import app.issue2.Article;

import java.util.ArrayList;
import java.util.List;

public final class PrependCollectionConsumer implements Consumer {
    public final SimilarSource source;
    public final boolean prepend;

    public PrependCollectionConsumer(SimilarSource source, boolean prepend) {
        this.source = source;
        this.prepend = prepend;
    }

    @Override
    public final void accept(Object o) {
        SimilarSource provider = this.source;
        boolean prepend = this.prepend;
        List list = (List) o;
        // When prepend is false the list is left unchanged.
        if (prepend) {
            // Puts a stripped copy of the source article at the top of the list.
            Article copy = provider.article.copy();
            ArrayList mediaList = copy.mediaList;
            if (mediaList != null) {
                mediaList.clear();
            }
            ArrayList feedItems = copy.feedItems;
            if (feedItems != null) {
                feedItems.clear();
            }
            // Zero similar count and empty media or feed lists keep the header copy light; the
            // original article is untouched.
            copy.similarCount = 0;
            ArticleItem articleItem = new ArticleItem(copy);
            // Span 2 and flags 101 mark the header item for the layout.
            articleItem.spanSize = 2;
            articleItem.flags = 101;
            list.add(0, articleItem);
        }
    }
}
