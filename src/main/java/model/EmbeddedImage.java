package model;

import app.issue2.Article2;
import app.issue2.ImageInfo;

/** An article image that stands for one of the article's external images (its ImageInfo). */
public class EmbeddedImage extends Article2 {
    public final ImageInfo info;

    public EmbeddedImage(ImageInfo info) {
        this.info = info;
    }
}
