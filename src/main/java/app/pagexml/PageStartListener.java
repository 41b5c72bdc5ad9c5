/*
 * Starts a new page when a page element opens. It builds an IssuePage from the element's
 * attributes, makes it the parser's current page and points the article parser at it, so that
 * articles parsed inside the element belong to this page. PageEndListener later completes and
 * stores this same page object.
 */
package app.pagexml;

import android.sax.StartElementListener;

import app.article.parser.ArticleXmlParser;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.PageRect;

import org.xml.sax.Attributes;

public final class PageStartListener implements StartElementListener {
    public final PageParser parser;

    public final IssueContents issue;

    public final ArticleXmlParser articleParser;

    public PageStartListener(PageParser pageParser, IssueContents issue, ArticleXmlParser articleXmlParser) {
        this.parser = pageParser;
        this.issue = issue;
        this.articleParser = articleXmlParser;
    }

    @Override
    public final void start(Attributes attributes) {
        PageParser pageParser = this.parser;
        IssueContents issue = this.issue;
        ArticleXmlParser articleXmlParser = this.articleParser;
        IssuePage issuePage = new IssuePage();
        pageParser.page = issuePage;
        issuePage.issue = issue;
        // The number attribute must be an integer; a missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        issuePage.pageIndex = Integer.parseInt(attributes.getValue("number"));
        IssuePage issuePage2 = pageParser.page;
        issuePage2.displayNumber = attributes.getValue("name");
        IssuePage issuePage3 = pageParser.page;
        issuePage3.sectionName = attributes.getValue("section");
        pageParser.page.bounds = PageRect.parse(attributes.getValue("rect"));
        // zoom_scales must be a comma-separated list of integers. For example, "1,2,3" gives
        // pageNumbers {1, 2, 3}, while "1, 2" fails on " 2" and a missing attribute makes split
        // throw.
        String[] split = attributes.getValue("zoom_scales").split(",");
        IssuePage issuePage4 = pageParser.page;
        issuePage4.pageNumbers = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            pageParser.page.pageNumbers[i] = Integer.parseInt(split[i]);
        }
        // Articles parsed after this point attach to the new page.
        articleXmlParser.bundle = pageParser.page;
    }
}
