/*
 * Wraps a plain image as an ArticleImage with no id, uuid, issue or text. Its rect spans the full
 * image size and its url is the thumbnail URL.
 */
package app.issue2;

public final class EmptyArticle extends ArticleImage {

    public final ImageInfo source;

    public EmptyArticle(ImageInfo image) {
        this.source = image;
        // A fresh ArticleImage has null issue and uuid, so both stay null here. The empty
        // TextContent objects are blank.
        ArticleImage tmp = new ArticleImage();

        tmp.rect = new PageRect(0, 0, image.width, image.height);
        tmp.url = image.thumbnailUrl;
        tmp.byline = new TextContent();
        tmp.caption = new TextContent();

        this.rect = tmp.rect;
        this.url = tmp.url;
        this.issue = tmp.issue;
        this.uuid = tmp.uuid;
        this.caption = tmp.caption;
        this.byline = tmp.byline;
    }
}
