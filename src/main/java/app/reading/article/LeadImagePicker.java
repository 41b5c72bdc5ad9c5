/*
 * Picks the lead image without any size checks: the first of article.authors when it has items,
 * otherwise the first of getImages(). It returns null for a null article, a null list or an empty
 * list.
 */
package app.reading.article;

import android.content.Context;

import app.issue2.Article;
import app.issue2.ArticleImage;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LeadImagePicker extends ImagePicker {

    /**
     * Zero sizes make the base class take its bounds from the display, though this pickImage never
     * reads them.
     */
    public LeadImagePicker(Context context) {
        super(context, 0, 0);
    }

    @Override
    public ArticleImage pickImage(Article article) {
        if (article != null) {
            List<ArticleImage> articles = (article.authors != null && article.authors.size() > 0) ? article.authors : article.getImages();
            if (articles != null) {
                return CollectionsKt.firstOrNull(articles);
            }
        }
        return null;
    }
}
