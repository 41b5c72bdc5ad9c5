/*
 * One static list pairing keys with articles, shared process-wide; lookups and additions are done
 * by callers directly on the list.
 */
package cache;

import app.issue2.Article;

import java.util.ArrayList;
import java.util.List;

public final class ArticleCache {
    public static final List<Entry> entries = new ArrayList<>();

    public static final class Entry {
        public final String key;
        public final Article article;

        public Entry(String key, Article article) {
            this.key = key;
            this.article = article;
        }
    }
}
