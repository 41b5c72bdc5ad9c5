/*
 * Finishes one page element by moving the links, media regions and article regions gathered while
 * it was parsed onto the current page that PageStartListener created, and then appends that page
 * to the parser's pages list. The link builder, media parser and article parser are shared across
 * all page elements, so each collection is copied or detached here and its source reset. Without
 * that, the next page would inherit this page's items.
 */
package app.pagexml;

import android.sax.EndElementListener;

import app.article.parser.ArticleXmlParser;
import app.connection.Holder;
import app.issue2.MediaItem;
import app.issue2.PageLink;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PageEndListener implements EndElementListener {
    public final PageParser parser;

    public final PageLink.Builder linkBuilder;

    public final boolean skipMediaRegions;
    public final Holder mediaParserHolder;
    public final ArticleXmlParser articleParser;

    public PageEndListener(PageParser pageParser, PageLink.Builder builder, boolean skipMediaRegions, Holder holder, ArticleXmlParser articleXmlParser) {
        this.parser = pageParser;
        this.linkBuilder = builder;
        this.skipMediaRegions = skipMediaRegions;
        this.mediaParserHolder = holder;
        this.articleParser = articleXmlParser;
    }

    @Override
    public final void end() {
        PageParser pageParser = this.parser;
        PageLink.Builder builder = this.linkBuilder;
        boolean skipMedia = this.skipMediaRegions;
        Holder holder = this.mediaParserHolder;
        ArticleXmlParser articleXmlParser = this.articleParser;
        // The links are copied before the builder's list is cleared, because that list is reused
        // for the next link-bearing page.
        pageParser.page.links = new ArrayList(builder.links);
        builder.links.clear();
        // Media is attached only when skipping is off and the media parser gathered a non-empty
        // list.
        if (!skipMedia && ((MediaItem.MediaParser) holder.value).pages != null && ((MediaItem.MediaParser) holder.value).pages.size() > 0) {
            pageParser.page.mediaItems = ((MediaItem.MediaParser) holder.value).pages;
            if (pageParser.mediaRegionList == null) {
                pageParser.mediaRegionList = new LinkedList();
            }
            for (MediaItem mediaItem : (ArrayList<MediaItem>) ((MediaItem.MediaParser) holder.value).pages) {
                // Each media item is stamped with this page's index and also kept in the
                // parser-wide list that spans every page.
                mediaItem.pageNumber = pageParser.page.pageIndex;
                pageParser.mediaRegionList.add(mediaItem);
            }
            ((MediaItem.MediaParser) holder.value).pages = null;
        }
        pageParser.page.regions = articleXmlParser.items;
        // The article list is handed to the page and detached, so regions from the next page start
        // in a fresh list.
        articleXmlParser.items = null;
        // The list is created lazily, so it stays null until the first page finishes.
        if (pageParser.pages == null) {
            pageParser.pages = new ArrayList();
        }
        pageParser.pages.add(pageParser.page);
    }
}
