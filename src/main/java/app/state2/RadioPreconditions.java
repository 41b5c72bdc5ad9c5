/*
 * A value object holding an article id and a page number to jump to, with field-by-field equality
 * and hashing.
 */
package app.state2;

import kotlin.jvm.internal.Intrinsics;

public final class RadioPreconditions {
    public final String jumpToArticle;
    public final int jumpToPage;

    public RadioPreconditions(String jumpToArticle, int jumpToPage) {
        this.jumpToArticle = jumpToArticle;
        this.jumpToPage = jumpToPage;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RadioPreconditions(jumpToArticle=");
        sb.append(this.jumpToArticle);
        sb.append(", jumpToPage=");
        sb.append(this.jumpToPage);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        String article = this.jumpToArticle;
        // The hash is 31 times the article's hash (0 for null) plus the page's hash; a null
        // article and page 3 give 3.
        return Integer.hashCode(this.jumpToPage) + ((article == null ? 0 : article.hashCode()) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RadioPreconditions) {
                RadioPreconditions radioPreconditions = (RadioPreconditions) obj;
                // Article ids are compared null-safely and pages by value.
                return Intrinsics.areEqual(this.jumpToArticle, radioPreconditions.jumpToArticle) && this.jumpToPage == radioPreconditions.jumpToPage;
            }
            return false;
        }
        return true;
    }
}
