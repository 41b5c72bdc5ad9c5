/*
 * SAX start listener that turns one XML element's attributes into a model object, with type
 * choosing which kind. Types 0 to 2 append to a target list of NewsstandEntry, BundleProduct or
 * SectionLabel. Any other type treats the target as an ArticleXmlParser and sets the article's
 * next link. The caller must pair each type with a target of the matching kind, or the cast fails.
 */
package app.api;

import android.sax.StartElementListener;

import app.ads.NewsstandEntry;
import app.article.parser.ArticleXmlParser;
import app.issue2.ArticleLink;
import app.issue2.SectionLabel;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

import app.dates.DateFormats;

public final class ElementHandler implements StartElementListener {

    public final int type;
    public final Object target;

    public ElementHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void start(Attributes attributes) {
        switch (type) {
            case 0:
                ((List<NewsstandEntry>) target).add(new NewsstandEntry(attributes));
                return;
            // Flags are true only for the exact string 1, so 0, true or a missing attribute all
            // give false; a missing or non-numeric id throws NumberFormatException.
            case 1:
                ((List<BundleProduct>) target).add(new BundleProduct(
                        Integer.parseInt(attributes.getValue("id")),
                        attributes.getValue("product-name"),
                        "1".equals(attributes.getValue("is-subscription")),
                        "1".equals(attributes.getValue("non-consumable")),
                        "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("price"),
                        new BundleProduct.IssueDateLimit(
                                DateFormats.parseInt(attributes.getValue("issue-date-to"), 10, 1),
                                attributes.getValue("issue-date-to-type"))));
                return;
            case 2:
                ((List<SectionLabel>) target).add(new SectionLabel(attributes.getValue("text")));
                return;
            default:
                // The AID attribute must be a UUID string, or UUID.fromString throws.
                ArticleXmlParser parser = (ArticleXmlParser) target;
                parser.article.nextLink = new ArticleLink(parser.article,
                        UUID.fromString(attributes.getValue("AID")));
        }
    }
}
