/*
 * States the article view model can publish. Empty is the start state, ArticleInit carries the
 * list set up when the screen opens, ArticleLoaded carries an article list, and
 * ArticlePositionUpdate records a page change.
 */
package article;

import app.base.Marker;
import app.issue2.Article;
import java.util.List;
import jp.Intrinsics;

public sealed interface ArticleState extends Marker {
    final class Empty implements ArticleState {
        public static final Empty instance = new Empty();
    }

    record ArticleInit(List<Article> articles) implements ArticleState {
        public ArticleInit {
            Intrinsics.f(articles, "articles");
        }

        @Override
        public String toString() {
            return "ArticleInit(articles=" + articles + ')';
        }
    }

    record ArticleLoaded(List<Article> articles) implements ArticleState {
        @Override
        public String toString() {
            return "ArticleLoaded(articles=" + articles + ')';
        }
    }

    record ArticlePositionUpdate(int oldPosition, int newPosition) implements ArticleState {
        @Override
        public String toString() {
            return "ArticlePositionUpdate(oldPosition=" + oldPosition + ", newPosition=" + newPosition + ')';
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns its argument, so (2, 3) hashes to 2 * 31 + 3 = 65.
            int result = Integer.hashCode(oldPosition) * 31;
            return Integer.hashCode(newPosition) + result;
        }
    }
}
