/*
 * Flattens an article into the fields a reading list needs, built from one of two sources. The
 * first is an XML node with attributes, together with the owning newspaper and a date. The second
 * is an issue2 Article model. Both constructors fill the ids, title, bounds, picture URL and size,
 * audio URL, page number, region id, category name, masthead image URL and date. Only the model
 * constructor keeps the source article and a section name.
 */
package app.state2;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.core.layout.ArticleSource;

import app.catalog.Newspaper;
import app.display.AppUtils;
import app.issue2.ArticleImage;
import app.issue2.IssuePage;
import app.issue2.Issue;
import app.issue2.PageRect;
import app.issue2.TextContent;

import app.articles.ArticleTextFilter;

import app.xml.XmlNode;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public final class Article {
    public final String articleId;
    public final String articleIdLong;
    public final String articleKey;
    public final String audioUrl;
    public final String categoryName;
    public final Date date;
    public final String mastheadImageUrl;
    public final String pictureUrl;
    public String sectionName;
    public final Rect pictureSize;
    public final int pageNumber;
    /**
     * Null for articles built from XML; holds the model for articles built by the other
     * constructor.
     */
    public final app.issue2.Article sourceArticle;
    public final PageRect bounds;
    public final String title;
    public final String regionId;

    public Article(XmlNode xmlNode, Newspaper newspaper, Date date) {
        MastheadInfo masthead;
        String imageUrl;
        this.articleId = xmlNode.getAttribute("article-id");
        this.articleIdLong = xmlNode.getAttribute("article-id-long");
        this.articleKey = xmlNode.getAttribute("article-key");
        this.title = xmlNode.getAttribute("title");
        // The bounds are handed to PageRect as the raw attribute strings.
        this.bounds = new PageRect(xmlNode.getAttribute("article-x"), xmlNode.getAttribute("article-y"), xmlNode.getAttribute("article-width"), xmlNode.getAttribute("article-height"));
        this.audioUrl = xmlNode.getAttribute("article-audio-url");
        String picture = xmlNode.getAttribute("picture-url");
        this.pictureUrl = picture == null ? "" : picture;
        // The picture size is set only when both the width and height attributes are present; a
        // non-numeric value throws NumberFormatException.
        this.pictureSize = xmlNode.getAttribute("picture-width") != null && xmlNode.getAttribute("picture-height") != null ? new Rect(0, 0, Integer.parseInt(xmlNode.getAttribute("picture-width")), Integer.parseInt(xmlNode.getAttribute("picture-height"))) : null;
        // Each of these attributes must be numeric; Integer.parseInt throws NumberFormatException
        // otherwise, including when the attribute is missing.
        Integer.parseInt(xmlNode.getAttribute("user-vote"));
        Integer.parseInt(xmlNode.getAttribute("like-it-votes"));
        Integer.parseInt(xmlNode.getAttribute("hate-it-votes"));
        this.pageNumber = Integer.parseInt(xmlNode.getAttribute("page-number"));
        this.regionId = xmlNode.getAttribute("article-id-long");
        String newspaperTitle = newspaper != null ? newspaper.title : null;
        this.categoryName = newspaperTitle == null ? "" : newspaperTitle;
        String mastheadUrl = null;
        // blockingGet makes the constructor wait for the masthead image loader, which is asked for
        // 24 density-scaled pixels. A missing newspaper, masthead or result leaves the URL null.
        if (newspaper != null && (masthead = newspaper.masthead) != null && (imageUrl = MastheadInfo.MastheadImageLoader.loadImage(masthead.whiteImageId, (int) (24 * AppUtils.density)).blockingGet()) != null) {
            mastheadUrl = imageUrl;
        }
        this.mastheadImageUrl = mastheadUrl;
        this.date = date;
        this.sourceArticle = null;
    }

    @SuppressLint({"CheckResult"})
    public Article(String baseUrl, app.issue2.Article article) {
        String leadText;
        String subtitle = article.subtitle;
        // The subtitle serves as the article id when it is present; otherwise the display name is
        // used.
        this.articleId = subtitle == null ? article.getDisplayName() : subtitle;
        this.articleKey = article.getDisplayName();
        this.articleIdLong = article.getDisplayName();
        TextContent leadBlock = article.getLeadBlock(true);
        this.title = (leadBlock == null || (leadText = leadBlock.text) == null) ? "" : leadText;
        Rect bounds = article.getBounds(true);
        int defaultPageNumber = 0;
        // Missing bounds give an all-zero PageRect, while pictureSize stays null.
        this.bounds = bounds != null ? new PageRect(bounds.left, bounds.top, bounds.width(), bounds.height()) : new PageRect(0, 0, 0, 0);
        this.pictureSize = bounds != null ? new Rect(0, 0, bounds.width(), bounds.height()) : null;
        String audio = "";
        // The audio URL is built only when a base URL is given. A null result, or a thrown
        // exception (which is logged), leaves it empty.
        if (baseUrl != null) {
            try {
                String languageIso = article.languageCode;
                String url = ArticleTextFilter.buildAudioUrl(baseUrl, this.articleId, languageIso);
                if (url != null) {
                    audio = url;
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        this.audioUrl = audio;
        ArticleImage coverImage = article.coverImage;
        // Without a cover image, the candidates are the authors list followed by the article's
        // images. Because the width test is strict, a tie keeps the first image found.
        if (coverImage == null) {
            LinkedList linkedList = new LinkedList();
            ArrayList arrayList = article.authors;
            if (arrayList != null) {
                linkedList.addAll(arrayList);
            }
            linkedList.addAll(article.getImages());
            Iterator it = linkedList.iterator();
            int maxWidth = 0;
            // Pick the widest image whose aspect ratio is at most 7:1
            while (it.hasNext()) {
                ArticleImage image = (ArticleImage) it.next();
                PageRect pageRect = image.rect;
                if (pageRect != null) {
                    int max = Math.max(pageRect.height, pageRect.width);
                    PageRect pageRect2 = image.rect;
                    int min = Math.min(pageRect2.height, pageRect2.width);
                    // The ratio is the long side over the short side, and 0 when either side is 0,
                    // so such images are skipped. For example, 800x100 gives 8.0 and is rejected,
                    // while 700x100 gives 7.0 and is kept.
                    float ratio = ((max == 0) || (min == 0)) ? 0.0f : max * 1.0f / min;
                    if ((ratio != 0.0f) && !(ratio > 7.0f) && image.rect.width > maxWidth) {
                        coverImage = image;
                        maxWidth = image.rect.width;
                    }
                }
            }
        }
        String coverUrl = coverImage != null ? coverImage.getUrl() : null;
        this.pictureUrl = coverUrl == null ? "" : coverUrl;
        IssuePage issuePage = article.fallbackPublication;
        // The page number is the fallback publication's page index, or 0 when there is none.
        this.pageNumber = issuePage != null ? issuePage.pageIndex : defaultPageNumber;
        this.regionId = article.headline;
        this.sourceArticle = article;
        Issue issue = article.issue;
        String issueTitle = issue != null ? issue.getTitle() : null;
        this.categoryName = issueTitle != null ? issueTitle : "";
        this.sectionName = article.getFeedSectionName();
        Issue issue2 = article.issue;
        this.mastheadImageUrl = issue2 != null ? issue2.getPreviewUrl((int) (24 * AppUtils.density)) : null;
        Issue issue3 = article.issue;
        ArticleSource source;
        // The issue date takes priority; without an issue, the source's creation time is used, and
        // with neither the date is null.
        this.date = issue3 != null ? issue3.getDate() : (source = article.source) != null ? source.getCreated() : null;
    }
}
