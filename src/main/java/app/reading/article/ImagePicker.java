/*
 * Chooses one image from an article to fit a box sized from a given width and height or, when
 * either is zero, from the display. pickImage measures candidates against a preferred box of the
 * full width by 0.67 of it, and setSize fixes the bounds it uses.
 */
package app.reading.article;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.PageRect;

import java.util.List;

public class ImagePicker {
    public int width, height;

    public ImagePicker(Context context, int width, int height) {
        setSize(context, width, height);
    }

    /**
     * Candidates come from article.authors when it has items, else from getImages(), and each is
     * scaled so its width fills the preferred width. It qualifies if the scaled height is within
     * maxHeight, the upscale is at most 7 and width/height is under 4; null is returned when none
     * qualifies. Example: width 1000 gives a 1000x670 box, and a 500x400 image has factor 2,
     * scaled height 800, ratio 1.25.
     */
    public ArticleImage pickImage(Article article) {
        Point prefSize = new Point(width, (int) (width * 0.67f)); // 1.49 aspect ratio
        int maxHeight = Math.max(width, height);
        ArticleImage ai = null;
        PageRect pageRect = null;
        float ratio = 0f, scale = 0f, factor;

        List<ArticleImage> articles = (article.authors != null && article.authors.size() > 0) ? article.authors : article.getImages();

        for (ArticleImage a : articles) {
            factor = prefSize.x * 1f / a.rect.width;
            float r = a.rect.width * 1f / a.rect.height;
            if (a.rect.height * factor <= maxHeight && factor <= 7f && r < 4f) {
                // prefer the ratio closest to the target box's, or a candidate that still fits the preferred height
                float prefRatio = prefSize.x * 1f / prefSize.y;
                // The first qualifying image is taken outright. The last test compares prefSize.y
                // with the current pick's scaled height: a result below 0.6 means that pick is
                // over about 1.67 times the preferred height, and any shorter candidate replaces
                // it.
                if (pageRect == null ||
                        Math.abs(r - prefRatio) < Math.abs(ratio - prefRatio) ||
                        (a.rect.height * factor < prefSize.y && prefSize.y / (pageRect.height * scale) < 0.6f)) {
                    pageRect = a.rect;
                    scale = factor;
                    ratio = r;
                    ai = a;
                }
            }
        }

        return ai;
    }

    /**
     * A zero in either dimension makes both come from the display metrics. Height is cut to 80% in
     * both branches; example: 1080x2000 gives width 1080 and height 1600.
     */
    public final void setSize(Context context, int width, int height) {
        if (height == 0 || width == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.width = displayMetrics.widthPixels;
            this.height = (int) (displayMetrics.heightPixels * 0.8f);
        } else {
            this.width = width;
            this.height = (int) (height * 0.8f);
        }
    }
}
