package app.auth;

import android.sax.StartElementListener;

import app.article.parser.ArticleXmlParser;
import app.issue2.ArticleImage;
import app.issue2.PageHolder;

import org.xml.sax.Attributes;

/**
 * Start-element listener whose behaviour is picked by kind. Kind 1: an article's image element
 * (ArticleImage.ArticleParser). Kind 2: an article's
 * toCrossLinkPage element, the page the article continues on; its rect child fills in the
 * rectangle later.
 */
public final class StartListener implements StartElementListener {
    public final Object target;
    public final int kind;

    public StartListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        switch (kind) {
            case 1: {
                // An image element of an article: a new image, tied to the article that the
                // article's own start listener registered with this parser.
                ArticleImage.ArticleParser parser = (ArticleImage.ArticleParser) target;
                parser.article = new ArticleImage();
                parser.article.issue = parser.issueRef;
                return;
            }
            case 2:
                ((ArticleXmlParser) target).article.crossLinkPage =
                        new PageHolder(Integer.parseInt(attributes.getValue("PageNumber")));
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
