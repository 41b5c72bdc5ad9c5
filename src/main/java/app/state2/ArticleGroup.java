/*
 * Pairs a group title with its own copy of the given article list, so later changes to the
 * caller's list do not reach the group.
 */
package app.state2;

import java.util.ArrayList;
import java.util.List;

public final class ArticleGroup {
    public final ArrayList articles;
    public final String title;

    public ArticleGroup(String title, List<Article> list) {
        this.title = title;
        ArrayList arrayList = new ArrayList();
        this.articles = arrayList;
        arrayList.addAll(list);
    }
}
