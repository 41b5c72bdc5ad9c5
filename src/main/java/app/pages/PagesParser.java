package app.pages;

import android.sax.Element;

import app.issue2.IssuePagesHandler;
import app.pagexml.PageDbWriter;
import app.pagexml.PageParser;

import java.util.List;

/**
 * The activation response's DocumentInfo/Pages element and its handler: each Page element becomes a
 * page of the handler's issue, and at the end of the list the pages are stored (the page table that
 * IssueContents.load reads for an issue without layout); items holds the parsed pages (IssueDownloader marks
 * the pages received when it is not empty).
 */
public final class PagesParser {
    public final IssuePagesHandler handler;
    public final Element element;
    public List items;

    public PagesParser(IssuePagesHandler handler, Element element) {
        this.handler = handler;
        this.element = element;
        PageParser pageParser = new PageParser(handler.content, element.getChild("http://tempuri.org/", "Page"));
        PageDbWriter writer = new PageDbWriter(pageParser);
        element.setEndElementListener(() -> {
            items = pageParser.pages;
            writer.end();
        });
    }
}
