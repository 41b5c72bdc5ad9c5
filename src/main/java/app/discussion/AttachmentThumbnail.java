/*
 * Wraps an attachment as an ArticleImage. The rectangle is the preview size with each side capped
 * at the screen width, and the preview URL's size token is rewritten to match that rectangle.
 */
package app.discussion;

import app.issue2.ArticleImage;
import app.issue2.PageRect;
import kotlin.text.Regex;

public final class AttachmentThumbnail extends ArticleImage {

    public Attachment attachment;

    public AttachmentThumbnail(Attachment attachment) {
        this.attachment = attachment;
        // Each side is capped on its own, so the aspect ratio can change. For example, a 3000x2000
        // preview on a 1080-wide screen gives 1080x1080.
        int width = attachment.previewWidth > Attachment.maxImageSize ? Attachment.maxImageSize : attachment.previewWidth;
        int height = attachment.previewHeight > Attachment.maxImageSize ? Attachment.maxImageSize : attachment.previewHeight;
        rect = new PageRect(0, 0, width, height);
        String imageUrl = attachment.previewUrl;
        Regex matcher = new Regex("w[0-9]+-h[0-9]+");
        String wxh = String.format("w%s-h%s", rect != null ? rect.width : null, rect != null ? rect.height : null);
        // Every "w<digits>-h<digits>" token is replaced. For example, ".../w3000-h2000/..."
        // becomes ".../w1080-h1080/...".
        url = matcher.replace(imageUrl, wxh);
    }

    /**
     * This builds a zero-size image that uses the given URL unchanged.
     */
    public AttachmentThumbnail(String url) {
        rect = new PageRect(0, 0, 0, 0);
        this.url = url;
    }
}
