/*
 * Immutable event carrying an article and an optional listener stored as the change reason, with
 * value-based equality, hashing and a readable string form. The one-argument constructor delegates
 * to the two-argument one with a null reason.
 */
package app.article.events;

import app.talverex.ArticleCommentListener;
import app.state2.Article;
import jp.Intrinsics;

public final class ArticleChangedEvent {
    public final Article article;
    public final ArticleCommentListener reason;

    public ArticleChangedEvent(Article article) {
        this(article, null);
    }

    public ArticleChangedEvent(Article article, ArticleCommentListener articleCommentListener) {
        // The article is passed to the not-null check; the reason is stored as given and may be
        // null.
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
        this.reason = articleCommentListener;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArticleChangedEvent)) {
            return false;
        }

        ArticleChangedEvent articleChangedEvent = (ArticleChangedEvent) obj;
        // Two events are equal only when both the articles and the reasons match;
        // Intrinsics.areEqual is used for both, so two null reasons compare equal.
        return !(!Intrinsics.areEqual(this.article, articleChangedEvent.article)) && Intrinsics.areEqual(this.reason, articleChangedEvent.reason);
    }

    @Override
    public final int hashCode() {
        // A null reason contributes zero to the hash.
        return (this.reason == null ? 0 : this.reason.hashCode()) + (this.article.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ArticleChangedEvent(article=");
        sb2.append(this.article);
        sb2.append(", reason=");
        sb2.append(this.reason);
        sb2.append(')');

        return sb2.toString();
    }
}
