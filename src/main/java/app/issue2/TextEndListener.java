/*
 * A SAX end-of-text callback whose kind decides both the type it casts target to and the field
 * that receives the element's text.
 */
package app.issue2;

import android.sax.EndTextElementListener;

import app.api.ServiceRequest;
import app.article.parser.ArticleXmlParser;
import app.download2.DownloadedIssueItem;

public final class TextEndListener implements EndTextElementListener {
    @Override
    public void end(String s) {
        switch (kind) {
            // Kind 0 stores the parsed rect in the article parser's current image, even when
            // parsing yields null.
            case 0: {
                ArticleImage.ArticleParser p = (ArticleImage.ArticleParser) target;
                p.article.rect = PageRect.parse(s);
            }
            break;
            // Kind 1 keeps the cross-link page's existing rect when the text does not parse.
            case 1: {
                ArticleXmlParser parser = (ArticleXmlParser) target;
                PageRect rect = PageRect.parse(s);
                if (rect != null) {
                    parser.article.crossLinkPage.rect = rect;
                }
            }
            break;
            // Kind 2 strips all whitespace, so " a b\n" becomes "ab".
            case 2: {
                DownloadedIssueItem parser = (DownloadedIssueItem) target;
                parser.description = s.replaceAll("\\s", "");
            }
            break;
            // Any other kind treats target as a ServiceRequest and stores the raw text as its
            // error message.
            default: {
                ServiceRequest req = (ServiceRequest) target;
                req.errorMessage = s;
            }
            break;
        }
    }

    public final Object target;
    public final int kind;

    public TextEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
