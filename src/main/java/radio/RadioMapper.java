/*
 * Turns one radio reply into an IssueContent in a single apply call. The reply must be a
 * DqSuccess; the root of its XML supplies the issue attributes, and its children are read in
 * document order as page sizes or sections of articles. The title found by cid is handed to every
 * Article built, and the issue date is both formatted for the content and passed on to the
 * articles.
 */
package radio;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.catalog.Newspaper;
import app.quasalio.DqError;
import app.quasalio.DqResponse;
import app.quasalio.DqSuccess;
import app.quasalio.QuasaLio;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.state2.IssueContent;
import app.state2.PageSize;
import app.xml.XmlNode;
import io.reactivex.functions.Function;

/**
 * Maps the "get-newspaper-radio" reply to the issue's radio content: the size of each page and
 * the articles grouped by section, each article read from its element's attributes as
 * state2.Article reads them. A failed request rethrows its cause.
 */
public final class RadioMapper implements Function<Object, IssueContent> {
    public final String cid;
    public final Date issueDate;
    public final NewspaperRadioFetcher fetcher;
    public final Service service;

    public RadioMapper(String cid, Date issueDate, NewspaperRadioFetcher fetcher, Service service) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.fetcher = fetcher;
        this.service = service;
    }

    @Override
    public final IssueContent apply(Object o) throws Exception {
        // The argument must be a DqResponse; any other type fails this cast with
        // ClassCastException.
        QuasaLio result = ((DqResponse) o).response;
        // Any result that is not a DqSuccess is cast to DqError and its stored exception is
        // thrown, so the mapping fails with the request's own cause.
        if (!(result instanceof DqSuccess)) {
            throw ((DqError) result).exception;
        }
        XmlNode xml = ((DqSuccess) result).xml;
        // Without a cid no look-up happens, and every article is built with a null newspaper.
        Newspaper newspaper = cid == null ? null : fetcher.localStore.service.findByCid(service, cid);
        IssueContent content = new IssueContent();
        content.service = service;
        content.regionId = xml.getAttribute("region-id");
        content.issueKey = xml.getAttribute("issue-key");
        content.languageIso = xml.getAttribute("language-iso");
        // The pattern with Locale.US yields year-month-day with ASCII digits whatever the device
        // locale; a null issueDate leaves this field null.
        content.issueDate = issueDate == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate);
        for (XmlNode node : xml.children) {
            if ("page".equals(node.name)) {
                String number = node.getAttribute("number");
                // Pages are keyed by their parsed number, and a repeated number replaces the
                // earlier entry. A missing or non-numeric number, width or height throws
                // NumberFormatException, which fails the whole mapping.
                content.pageSizes.put(Integer.parseInt(number), new PageSize(number, node.getAttribute("name"),
                        Integer.parseInt(node.getAttribute("width")), Integer.parseInt(node.getAttribute("height"))));
            } else if ("section".equals(node.name)) {
                String title = node.getAttribute("title");
                ArrayList<Article> articles = new ArrayList<>();
                // Only article children are kept and other elements are skipped; a section without
                // articles still adds an empty group.
                for (XmlNode child : node.children) {
                    if ("article".equals(child.name)) {
                        Article article = new Article(child, newspaper, issueDate);
                        article.sectionName = title;
                        articles.add(article);
                    }
                }
                content.groups.add(new ArticleGroup(title, articles));
            }
        }
        return content;
    }
}
