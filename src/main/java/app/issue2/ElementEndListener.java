/*
 * A SAX end-of-element callback whose kind decides both the expected target type and what happens
 * when the element ends.
 */
package app.issue2;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class ElementEndListener implements EndElementListener {

    @Override
    public void end() {
        // Kind 0 expects an ArticleImage.ArticleParser. Any other kind casts target to a
        // MediaParser, so a mismatched target throws ClassCastException.
        switch (kind){
            case 0: {
                ArticleImage.ArticleParser p = (ArticleImage.ArticleParser) target;
                p.article.caption = p.caption.getContent();
                p.article.byline = p.byline.getContent();

                // Caption and byline must be read before the holders' content is cleared, or the
                // next image would inherit them.
                if (p.children == null) {
                    p.children = new ArrayList<>();
                }
                p.children.add(p.article);

                p.caption.content = null;
                p.byline.content = null;
            }
            break;
            default: {
                MediaItem.MediaParser parser = (MediaItem.MediaParser) target;
                MediaItem.initThumbnail(parser.item);
                parser.addPage();
            }
            break;
        }
    }

    public final Object target;
    public final int kind;

    public ElementEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
