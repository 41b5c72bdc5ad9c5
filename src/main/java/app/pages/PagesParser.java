package app.pages;

import android.sax.Element;

import app.issue2.IssuePagesHandler;

import java.util.List;

/**
 * The activation response's DocumentInfo/Pages element and its handler; items holds the parsed
 * pages (IssueDownloader marks the pages received when it is not empty).
 */
public final class PagesParser {
    public final IssuePagesHandler handler;
    public final Element element;
    public List items;

    public PagesParser(IssuePagesHandler handler, Element element) {
        this.handler = handler;
        this.element = element;
    }
}
