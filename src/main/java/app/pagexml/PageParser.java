/*
 * Wires android.sax listeners onto a page element so that parsing builds IssuePage objects,
 * collects them in pages and keeps every page's media items in mediaRegionList. The three-argument
 * constructor installs a start listener that creates the current page, child listeners for links,
 * media regions and articles, and an end listener that files the finished page. The two-argument
 * constructor installs only an ElementHandler start listener. Both lists stay null until the first
 * page ends.
 */
package app.pagexml;

import android.sax.Element;

import app.article.parser.ArticleXmlParser;
import app.connection.Holder;
import app.dispatch.MultiTextListener;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.LinkEndListener;
import app.issue2.MediaItem;
import app.issue2.PageLink;
import app.issue2.XmlAttrListener;
import app.subscriptions.ElementHandler;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.jvm.internal.Ref;

import logging.Logger;

public final class PageParser {
    /**
     * Null rather than empty until a page ends; PageDbWriter treats null as nothing to write.
     */
    public ArrayList pages = null;
    public LinkedList mediaRegionList = null;
    /**
     * The page currently being parsed; it is replaced at each page start and filed at each page
     * end.
     */
    public IssuePage page;

    /** The activation's page list (DocumentInfo/Pages/Page): a page from each element's attributes. */
    public PageParser(IssueContents issue, Element element) {
        element.setStartElementListener(new ElementHandler(this, issue, 1));
    }

    public PageParser(IssueContents issue, Element element, boolean skipMediaRegions) {
        PageLink.Builder builder = new PageLink.Builder(element.getChild("link"));
        Holder holder = new Holder<>();
        // A failure to build the media parser is logged, and holder.value then stays unset.
        if (!skipMediaRegions) {
            try {
                holder.value = new MediaItem.MediaParser(issue.getSource().getLayoutFile(), element.getChild("mediaRegions").getChild("mediaRegion"));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        ArticleXmlParser articleXmlParser = new ArticleXmlParser(issue, element.getChild("article"));
        // These refs are filled by XmlAttrListener when a link starts and are read by
        // LinkEndListener when that link ends.
        Ref.ObjectRef firstAttributeRef = new Ref.ObjectRef<>();
        firstAttributeRef.element = "";
        Ref.ObjectRef secondAttributeRef = new Ref.ObjectRef<>();
        secondAttributeRef.element = "";
        // Collects the text of each rect child of a link, and is shared with LinkEndListener.
        ArrayList rectTexts = new ArrayList<>();
        builder.element.setStartElementListener(new XmlAttrListener(firstAttributeRef, secondAttributeRef, 0));
        builder.element.getChild("rect").setEndTextElementListener(new MultiTextListener(rectTexts, 2));
        builder.element.setEndElementListener(new LinkEndListener(builder, firstAttributeRef, secondAttributeRef, rectTexts));
        // The start and end listeners share this parser and the article parser; the page set at
        // start is the one the end listener completes.
        element.setStartElementListener(new PageStartListener(this, issue, articleXmlParser));
        element.setEndElementListener(new PageEndListener(this, builder, skipMediaRegions, holder, articleXmlParser));
    }
}
