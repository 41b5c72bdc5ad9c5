/*
 * Holds one article's metadata and text, with text blocks read lazily from a zip entry and
 * optionally re-split with soft hyphens from a companion ".h" entry. Articles chain to each other
 * through parentLink and nextLink. getFamily walks that chain, and most text, image and headline
 * getters gather or fall back across it, ancestors first. Lead, summary, caption and preview text
 * are kept in fields after the first successful lookup. Whether the article is locked depends on
 * the app's paywall setting, the issue's free flag and the restrictions object.
 */
package app.issue2;

import android.graphics.Rect;
import android.text.TextUtils;

import app.di3.PressReaderApp;
import app.discussion.Category;
import app.discussion.Comment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.io.FileIO;
import timber.log.Timber;

public final class Article implements Cloneable {
    /**
     * Page rectangles covering the article; getBounds unions them, and an empty list gives null
     * bounds.
     */
    public final ArrayList rects = new ArrayList();
    public String displayName;
    public String body;
    public ArrayList photos;
    public ArrayList<Comment> attachments;
    public ArrayList authors;
    public ArrayList mediaList;
    public ArrayList tags;
    public HashSet sectionIds;
    public ArrayList feedItems;
    public String delimiter;
    public IssueContents articleFormat;
    @Deprecated
    public String legacyText;
    public TextContent headlineBlock;
    public TextContent subheadBlock;
    public TextContent leadBlock;
    public TextContent summaryBlock;
    public TextContent caption;
    public int pageNumber;
    public int sectionNumber;
    public int positionIndex;
    /**
     * Stays null until loadHyphenatedText runs; after that it is never null again, only possibly
     * empty.
     */
    public List<TextContent> textBlocks;
    /**
     * Either its own list or, when no ".h" entry exists, the very same list object as textBlocks.
     */
    public List<TextContent> hyphenatedBlocks;
    public List<ArticleImage> images;
    public Issue issue;
    public HomeFeedSection homeFeedSection;
    public ArticleSource source;
    public String headline;
    public String speechLanguage;
    /**
     * Preview text built once by getPreviewText and not rebuilt, even if the text blocks change
     * later.
     */
    public String cachedText;
    public List<String> keywords;
    public String subtitle;
    public String languageCode;
    public String translatedLanguage;
    public boolean translated;
    public String originalUrl;
    public String shareUrl;
    public Date publishDate;
    public float readingProgress;
    public String language;
    public IssuePage publication;
    public IssuePage fallbackPublication;
    public IssuePage continuedFromPage;
    public int commentCount;
    /**
     * Defaults to 2, the value isFullText reports as full text.
     */
    public int kind;
    public int similarCount;
    public PageHolder crossLinkPage;
    public double score;
    /**
     * leadCache, summaryCache and captionCache hold the first non-empty block found in the family;
     * they are filled on demand and never cleared.
     */
    public TextContent leadCache;
    public TextContent summaryCache;
    public ArticleImage coverImage;
    public TextContent captionCache;
    public boolean isIndexed;
    /**
     * nextLink and parentLink point to neighbouring articles; getFamily follows them and stops at
     * a missing target or a repeat.
     */
    public ArticleLink nextLink;
    public ArticleLink parentLink;
    public boolean isPreview;
    public boolean isPrimaryVersion;
    public Restrictions accessState;
    /**
     * Starts empty and is replaced wholesale by either setReadIds method; hasReadIds tests its
     * size.
     */
    public HashSet readIds;
    public List<Tag> hyperlinks;
    public List<RelatedLink> relatedLinks;
    public JsonElement jsonPayload;
    /**
     * Name of the zip entry holding the text; null or empty means loadHyphenatedText leaves
     * textBlocks empty.
     */
    public String entryName;
    public float textLength;
    public ArrayList externalImages;
    public List<Article> relatedArticles;
    public String cid;
    public String trackingId;
    public boolean isBookmarked;

    /**
     * textBlocks is left null here so loadHyphenatedText can tell the text has not been loaded
     * yet.
     */
    public Article() {
        images = new ArrayList();
        delimiter = "";
        kind = 2;
        isIndexed = true;
        readIds = new HashSet();
        hyperlinks = new ArrayList();
        relatedLinks = new ArrayList();
        accessState = new Restrictions();
    }

    /**
     * Returns null for a null or empty list; otherwise starts from the first rectangle and grows
     * it to cover each later one, e.g. (0,0,10,10) and (5,5,20,20) give (0,0,20,20).
     */
    public static Rect unionRects(List<PageRect> rects) {
        Rect rect = null;
        if (rects == null || rects.isEmpty()) {
            return rect;
        }
        for (PageRect pageRect : rects) {
            if (rect == null) {
                rect = pageRect.toRect();
            } else {
                rect.union(pageRect.toRect());
            }
        }
        return rect;
    }

    /**
     * Locked only when all three hold: the paywall is on; the issue is missing, has no issue info,
     * or is not free; and commentsDisabled on accessState is false. With the paywall off, every
     * article is accessible.
     */
    public final boolean isLocked() {
        return PressReaderApp.getInstance().getAppConfiguration().readingSettings.paywallEnabled && ((this.issue == null || this.issue.getIssueInfo() == null || (!this.issue.getIssueInfo().isFree())) && (!this.accessState.commentsDisabled));
    }

    public final boolean isAccessible() {
        return !isLocked();
    }

    /** The parser reads commentCount from PostsCount / comments.count. */
    public final boolean hasComments() {
        return commentCount > 0;
    }

    /**
     * Every element must be a JSON object with an "id" member; the set is cleared first, so the
     * array replaces earlier ids and duplicates collapse into one.
     */
    public final void setReadIdsFromJson(JsonArray jsonArray) {
        this.readIds.clear();
        for (JsonElement jsonElement : jsonArray) {
            this.readIds.add(jsonElement.getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Same replacement rule as setReadIdsFromJson, taking the ids from category objects instead.
     */
    public final void setReadIds(List<Category> list) {
        this.readIds.clear();
        for (Category category : list) {
            this.readIds.add(category.id);
        }
    }

    /**
     * Each current entry of feedItems is cast to FeedItem and pointed at the same section; items
     * added to the list later do not pick it up.
     */
    public final void setHomeFeedSection(HomeFeedSection homeFeedSection) {
        this.homeFeedSection = homeFeedSection;
        if (this.feedItems != null) {
            Iterator it = this.feedItems.iterator();
            while (it.hasNext()) {
                ((FeedItem) it.next()).section = homeFeedSection;
            }
        }
    }

    /**
     * Loads text blocks once, holding the lock on this. textBlocks is set to an empty
     * list before reading, so a failed or missing entry is never retried.
     */
    public final synchronized void loadHyphenatedText(ZipFile zipFile) {
        if (this.textBlocks == null) {
            synchronized (this) {
                if (this.textBlocks == null) {
                    this.textBlocks = new ArrayList<>();
                    if (this.entryName == null || this.entryName.length() == 0) {
                        return;
                    }
                    try {
                        // A missing entry leaves the text blocks empty;
                        // an IOException is logged and leaves whatever blocks were read.
                        ZipEntry textEntry = zipFile.getEntry(this.entryName);
                        if (textEntry == null) {
                            return;
                        }
                        InputStream inputStream = zipFile.getInputStream(textEntry);
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        try {
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                } else if (!TextUtils.isEmpty(readLine.trim())) {
                                    this.textBlocks.add(new TextContent(readLine));
                                }
                            }
                        } finally {
                            FileIO.closeQuietly(bufferedReader);
                            FileIO.closeQuietly(inputStreamReader);
                            FileIO.closeQuietly(inputStream);
                        }
                        DataInputStream dataInputStream = null;
                        try {
                            ZipEntry entry = zipFile.getEntry(this.entryName + ".h");
                            if (entry == null) {
                                // Without hyphen data the hyphenated view shares the plain list,
                                // so getTextLines returns the same lines either way.
                                this.hyphenatedBlocks = this.textBlocks;
                                return;
                            }
                            // Blocks are rejoined with "\r\n" so the offsets from the ".h" entry
                            // index into one string; re-splitting by lines afterwards restores the
                            // block boundaries.
                            StringBuilder stringBuilder2 = new StringBuilder();
                            for (TextContent textContent : this.textBlocks) {
                                stringBuilder2.append(textContent);
                                stringBuilder2.append("\r\n");
                            }
                            String toStringStringBuilder = stringBuilder2.toString();
                            dataInputStream = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(entry)));

                            // The ".h" entry holds little-endian 16-bit offsets where soft hyphens are inserted
                            long size = entry.getSize() / 2;
                            StringBuilder stringBuilder3 = new StringBuilder();
                            int i2 = 0;
                            for (int reverseBytes = 0; ((long) reverseBytes) < size; reverseBytes++) {
                                int i = Short.reverseBytes(dataInputStream.readShort()) & 65535;
                                // Offsets that go backwards or past the end are skipped. Example:
                                // text "abcdef\r\n" with offsets 3, then 2, then 5 yields "abc", a
                                // soft hyphen, "de", a soft hyphen, "f\r\n". An offset equal to
                                // the previous one passes the check and adds a second hyphen at
                                // the same spot.
                                if (i >= i2 && i <= toStringStringBuilder.length()) {
                                    stringBuilder3.append(toStringStringBuilder.substring(i2, i));
                                    stringBuilder3.append('\u00ad');
                                    i2 = i;
                                }
                            }
                            // Copies whatever follows the last accepted offset; when an offset
                            // reached the very end, nothing remains to copy.
                            if (i2 < toStringStringBuilder.length()) {
                                stringBuilder3.append(toStringStringBuilder.substring(i2));
                            }
                            // Blank lines are dropped here as in the first pass.
                            this.hyphenatedBlocks = new ArrayList<>();
                            BufferedReader bufferedReader2 = new BufferedReader(new StringReader(stringBuilder3.toString()));
                            try {
                                while (true) {
                                    String readLine2 = bufferedReader2.readLine();
                                    if (readLine2 == null) {
                                        break;
                                    } else if (!TextUtils.isEmpty(readLine2.trim())) {
                                        this.hyphenatedBlocks.add(new TextContent(readLine2));
                                    }
                                }
                            } finally {
                                FileIO.closeQuietly(bufferedReader2);
                            }
                        } finally {
                            FileIO.closeQuietly(dataInputStream);
                        }
                    } catch (IOException e) {
                        // An IOException, including running out of data before all offsets are
                        // read, is logged. textBlocks keeps what was read, and if the failure
                        // comes before hyphenatedBlocks is assigned it stays null, so getTextLines
                        // falls back to textBlocks.
                        Timber.e(e);
                    }
                }
            }
        }
    }

    public final boolean isFullText() {
        return this.kind == 2;
    }

    /**
     * Object.clone makes a shallow copy: lists, sets, links and caches are shared with the
     * original, so changing one article's lists changes the copy's.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * The same shallow copy as clone, already typed as Article.
     */
    public final Article copy() {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return null;
        }
    }

    public final List<String> getPlainText() throws IOException {
        return getTextLines(true, true, false);
    }

    public final String getArticleId() {
        return this.displayName;
    }

    public final String getId() {
        return this.displayName;
    }

    public final Issue getIssueInfo() {
        return this.issue;
    }

    public final void setIssueInfo(Issue issue) {
        this.issue = issue;
    }

    public final float getReadState() {
        return this.readingProgress;
    }

    public final void setReadState(float readState) {
        this.readingProgress = readState;
    }

    /**
     * Falls back to headline when displayName is null or empty; getArticleId and getId return
     * displayName as is, with no fallback.
     */
    public final String getDisplayName() {
        return !TextUtils.isEmpty(this.displayName) ? this.displayName : this.headline;
    }

    /**
     * Concatenates the TextContent blocks of every family member, ancestors first, skipping
     * members whose text is not loaded.
     */
    public final List getTextBlocks() {
        List arrayList = new ArrayList();
        Iterator it = ((ArrayList) getFamily(true, true)).iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (article.textBlocks != null) {
                arrayList.addAll(article.textBlocks);
            }
        }
        return arrayList;
    }

    /**
     * z adds ancestors, z2 adds followers, and z3 prefers each member's hyphenatedBlocks, falling
     * back to textBlocks where those are null; members with neither contribute nothing.
     */
    public final List<String> getTextLines(boolean z, boolean z2, boolean z3) {
        List<String> arrayList = new ArrayList();
        Iterator it = ((ArrayList) getFamily(z, z2)).iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            List<TextContent> list = (!z3 || article.hyphenatedBlocks == null) ? article.textBlocks : article.hyphenatedBlocks;
            if (list != null) {
                for (TextContent textContent : list) {
                    arrayList.add(textContent.text);
                }
            }
        }
        return arrayList;
    }

    /**
     * With z false, returns this article's headlineBlock even if null or empty. With z true, an
     * empty one falls back to the first non-empty headline in the family, rescanned on every call.
     */
    public final TextContent getTitle(boolean z) {
        if (this.headlineBlock != null && !TextUtils.isEmpty(this.headlineBlock.text) || !z) {
            return this.headlineBlock;
        }
        Iterator it = ((ArrayList) getFamily(true, true)).iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (article.headlineBlock != null && !TextUtils.isEmpty(article.headlineBlock.text)) {
                return article.headlineBlock;
            }
        }
        return null;
    }

    /**
     * Same fallback as getTitle, but the family result is stored in leadCache; a failed scan
     * leaves it null and is retried on the next call.
     */
    public final TextContent getLeadBlock(boolean z) {
        if (this.leadBlock != null && !TextUtils.isEmpty(this.leadBlock.text) || !z) {
            return this.leadBlock;
        }
        if (this.leadCache == null) {
            Iterator it = ((ArrayList) getFamily(true, true)).iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                if (article.leadBlock != null && !TextUtils.isEmpty(article.leadBlock.text)) {
                    this.leadCache = article.leadBlock;
                    break;
                }
            }
        }
        return this.leadCache;
    }

    /**
     * Unlike getLeadBlock there is no flag: an empty own summary always leads to a family search,
     * and the hit is cached in summaryCache.
     */
    public final TextContent getSummary() {
        if (this.summaryBlock != null && !TextUtils.isEmpty(this.summaryBlock.text)) {
            return this.summaryBlock;
        }
        if (this.summaryCache == null) {
            Iterator it = ((ArrayList) getFamily(true, true)).iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                if (article.summaryBlock != null && !TextUtils.isEmpty(article.summaryBlock.text)) {
                    this.summaryCache = article.summaryBlock;
                    break;
                }
            }
        }
        return this.summaryCache;
    }

    /**
     * Same pattern as getSummary, cached in captionCache.
     */
    public final TextContent getCaption() {
        if (this.caption != null && !TextUtils.isEmpty(this.caption.text)) {
            return this.caption;
        }
        if (this.captionCache == null) {
            Iterator it = ((ArrayList) getFamily(true, true)).iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                if (article.caption != null && !TextUtils.isEmpty(article.caption.text)) {
                    this.captionCache = article.caption;
                    break;
                }
            }
        }
        return this.captionCache;
    }

    public final void setPageInfo(int i, int i2, int i3) {
        this.pageNumber = i;
        this.sectionNumber = i2;
        this.positionIndex = i3;
    }

    public final String getFeedSectionName() {
        return this.homeFeedSection != null ? this.homeFeedSection.title : null;
    }

    /**
     * Collects images from the whole family in order, dropping null entries and images without a
     * rect.
     */
    public final List<ArticleImage> getImages() {
        List<ArticleImage> arrayList = new ArrayList<>();
        for (Article article : (ArrayList<Article>) getFamily(true, true)) {
            if (article.images != null && !article.images.isEmpty()) {
                for (ArticleImage articleImage : article.images) {
                    if (!(articleImage == null || articleImage.rect == null)) {
                        arrayList.add(articleImage);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Uses this article and its followers but not its ancestors. Whole lines are appended until
     * the length reaches 700, so the result can run past it: lines of 500 and 400 characters give
     * 902 characters, counting newlines.
     */
    public final String getPreviewText() {
        if (this.cachedText == null) {
            StringBuilder stringBuilder = new StringBuilder();
            List<String> textLines = getTextLines(false, true, false);
            int i = 0;
            while (stringBuilder.length() < 700 && i < textLines.size()) {
                String str = textLines.get(i);
                if (!str.isEmpty()) {
                    stringBuilder.append(str);
                    stringBuilder.append("\n");
                }
                i++;
            }
            this.cachedText = stringBuilder.toString();
        }
        return this.cachedText;
    }

    /**
     * Returns the first attachment whose userProfile has followedByCurrentUser set, or null when
     * none matches or attachments is null.
     */
    public final Comment getFirstActiveAttachment() {
        if (this.attachments != null) {
            for (Comment comment : this.attachments) {
                boolean z;
                if (comment.userProfile != null && comment.userProfile.followedByCurrentUser) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the headline of the first family member marked isPrimaryVersion, otherwise the
     * root's, which may be null; get(0) always exists because the family includes this article.
     */
    public final String getHeadline() {
        ArrayList family = (ArrayList) getFamily(true, true);
        Iterator it = family.iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (article.isPrimaryVersion) {
                return article.headline;
            }
        }
        return ((Article) family.get(0)).headline;
    }

    /**
     * Builds "channel/date/" from source, or "slug/date/" from issue, then appends the lead text
     * and cuts to 100 characters: a 13-character prefix with a 120-character lead keeps only the
     * first 100. An exception while building the prefix is logged and the prefix stays empty.
     */
    public final String getSlug() {
        String format;
        String str = "";
        try {
            if (this.source != null) {
                format = String.format("%s/%s/", new Object[]{this.source.getChannelId(), this.source.formatDate("yyyyMMdd", Locale.US)});
            } else {
                format = null;
            }
            if (format != null) {
                str = format;
            } else if (this.issue != null) {
                str = String.format("%s/%s/", new Object[]{this.issue.getSlug(), this.issue.getDatePart()});
            }
        } catch (Exception e) {
            Timber.Forest.w(e, "Article slug", new Object[0]);
        }
        // A null lead block adds nothing after the prefix.
        str = new StringBuilder().append(str).append(this.leadBlock != null ? this.leadBlock.text : "").toString();
        return str.length() > 100 ? str.substring(0, 100) : str;
    }

    /**
     * Source wins over issue here and in getSourceName; with neither, both return an empty string.
     */
    public final String getDateString() {
        if (this.source != null) {
            return this.source.formatDate("yyyyMMdd", Locale.US);
        }
        if (this.issue != null) {
            return this.issue.getDatePart();
        }
        return "";
    }

    public final String getSourceName() {
        if (this.source != null) {
            return this.source.getChannelId();
        }
        if (this.issue != null) {
            return this.issue.getSlug();
        }
        return "";
    }

    /**
     * With z set, the lead block's item rectangles are merged in; either side may be null, and
     * both null gives null.
     */
    public final Rect getBounds(boolean z) {
        Rect unionRects = unionRects(this.rects);
        if (z && this.leadBlock != null) {
            Rect unionRects2 = unionRects(this.leadBlock.items);
            if (unionRects == null) {
                unionRects = unionRects2;
            } else if (unionRects2 != null) {
                unionRects.union(unionRects2);
            }
        }
        return unionRects;
    }

    /**
     * Ancestors are inserted at the front and followers appended, so the list reads from root to
     * last. Example: if A is B's parent and C is B's next, calling on B gives [A, B, C]. A null
     * target, or an article already listed, ends that walk, which stops loops. Followers are found
     * starting from this article, not from the root.
     */
    public final List<Article> getFamily(boolean z, boolean z2) {
        Article article;
        Article findArticle;
        List<Article> arrayList = new ArrayList();
        arrayList.add(this);
        if (z) {
            Article article2 = this;
            while (article2.parentLink != null) {
                findArticle = article2.parentLink.findArticle();
                if (findArticle == null || arrayList.contains(findArticle)) {
                    break;
                }
                arrayList.add(0, findArticle);
                article2 = findArticle;
            }
        }
        if (z2) {
            article = this;
            while (article.nextLink != null) {
                findArticle = article.nextLink.findArticle();
                if (findArticle == null || arrayList.contains(findArticle)) {
                    break;
                }
                arrayList.add(findArticle);
                article = findArticle;
            }
        }
        return arrayList;
    }

    /**
     * The first family element is the furthest ancestor reached, so its display name stands for
     * the whole chain.
     */
    public final String getRootDisplayName() {
        Article article = (Article) getFamily(true, true).get(0);
        return article != null ? article.getDisplayName() : getDisplayName();
    }

    public final boolean hasReadIds() {
        return this.readIds.size() > 0;
    }
}
