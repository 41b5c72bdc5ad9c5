package model;

import app.issue2.ArticleImage;
import app.issue2.ImageInfo;

/** An article image that stands for one of the article's external images (its ImageInfo). */
public class EmbeddedImage extends ArticleImage {
    public final ImageInfo info;

    public EmbeddedImage(ImageInfo info) {
        this.info = info;
    }
}
