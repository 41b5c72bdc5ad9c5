package app.issue2;

import android.sax.RootElement;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.discussion.IssueClip;
import app.pagexml.PageParser;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * The content of a downloaded issue, read from its layout: the pages with their articles, the
 * sections, and the articles by id.
 */
public class Issue2 {
    /** Entry of the layout archive that holds the layout of the pages. */
    public static final String LAYOUT_ENTRY = "layout.xml";

    public app.download2.Issue source;
    public List<IssuePage> pages = new ArrayList<>();
    public List<IssueClip> sections = new ArrayList<>();
    public final HashMap<String, Article> articleMap = new HashMap<>();

    /**
     * Reads the layout of the item; the media regions of its pages are kept in a cache file next
     * to it, read back on later loads. Null when the layout cannot be read.
     */
    public static Issue2 load(app.download2.Issue item) {
        File layout = item.getLayoutFile();
        if (layout == null || !layout.exists()) {
            return null;
        }
        Issue2 issue = new Issue2();
        issue.source = item;
        File mediaCache = new File(layout.getParentFile(), "media_regions");
        boolean cached = mediaCache.exists();
        RootElement root = new RootElement("issue");
        root.setStartElementListener(new XmlStartListener(issue, 0));
        PageParser pageParser = new PageParser(issue, root.getChild("page"), cached);
        root.setEndElementListener(new PageCacheWriter(issue, pageParser, cached, mediaCache));
        ZipFile zipFile = null;
        InputStream input = null;
        try {
            zipFile = new ZipFile(layout);
            ZipEntry entry = zipFile.getEntry(LAYOUT_ENTRY);
            if (entry == null) {
                return null;
            }
            input = zipFile.getInputStream(entry);
            Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            Logger.log(e);
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        if (issue.pages == null) {
            issue.pages = new ArrayList<>();
        }
        return issue;
    }

    public app.download2.Issue getSource() {
        return source;
    }

    /** Right-to-left issues run their pages from the back. */
    public boolean isReversed() {
        return source.isVisible();
    }

    public final boolean isRightToLeft() {
        return isReversed();
    }

    /** The pages in number order, or with inDisplayOrder the order they are shown in. */
    public final List<IssuePage> getPages(boolean inDisplayOrder) {
        List<IssuePage> list = new ArrayList<>(pages);
        if (inDisplayOrder && isReversed()) {
            Collections.reverse(list);
        }
        return list;
    }

    /** The page with that number (pages count from 1), or null. */
    public final IssuePage getPage(int pageNumber) {
        for (IssuePage page : pages) {
            if (page.pageIndex == pageNumber) {
                return page;
            }
        }
        return null;
    }

    /** The first page of each section, where the section name changes from the page before. */
    public final List<IssuePage> getSectionPages() {
        List<IssuePage> result = new ArrayList<>();
        String section = null;
        for (IssuePage page : getPages(true)) {
            if (result.isEmpty() || page.sectionName == null || !page.sectionName.equals(section)) {
                result.add(page);
            }
            section = page.sectionName;
        }
        return result;
    }

    public List<Article> getArticles() {
        List<Article> result = new ArrayList<>();
        for (IssuePage page : pages) {
            if (page.regions != null) {
                result.addAll(page.regions);
            }
        }
        return result;
    }

    public List<Article> loadArticles() {
        return getArticles();
    }

    public int getArticleCount() {
        return getArticles().size();
    }

    public boolean hasArticles() {
        return !articleMap.isEmpty();
    }

    /** Whether the pages carry article regions of their own. */
    public boolean hasArticlesLegacy() {
        for (IssuePage page : pages) {
            if (page.regions != null && !page.regions.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the articles, page by page. */
    public List<String> getArticleNames() {
        List<String> names = new ArrayList<>();
        for (Article article : getArticles()) {
            if (article.subtitle != null) {
                names.add(article.subtitle);
            }
        }
        return names;
    }

    /** The next 40 article ids from the given position. */
    public List<String> getArticleNameSlice(int from) {
        List<String> names = getArticleNames();
        return new ArrayList<>(names.subList(Math.min(from, names.size()), Math.min(from + 40, names.size())));
    }

    /** The article with that id, region id or article key, or null. */
    public final Article findArticle(String id) {
        Article article = articleMap.get(id);
        if (article != null) {
            return article;
        }
        List<Article> found = findArticles(id);
        return found.isEmpty() ? null : found.get(0);
    }

    public final List<Article> findArticles(String id) {
        List<Article> result = new ArrayList<>();
        if (id == null) {
            return result;
        }
        for (Article article : getArticles()) {
            if (id.equals(article.subtitle) || id.equals(article.headline) || id.equals(article.displayName)) {
                result.add(article);
            }
        }
        return result;
    }

    public List<IssueClip> getSections() {
        return sections;
    }

    /** The section made of exactly these pages, or null. */
    public IssueClip findSection(Set<Integer> pageNumbers) {
        for (IssueClip section : getSections()) {
            if (section.pages != null && section.pages.equals(pageNumbers)) {
                return section;
            }
        }
        return null;
    }

    /** Loads the comment and like counts of every page's articles again, in the background. */
    public final void refresh() {
        int[] numbers = new int[pages.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = pages.get(i).pageIndex;
        }
        Completable.fromAction(() -> source.loadArticleRegions(numbers)).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::log);
    }

    /** Lets go of the pages and articles. */
    public final void release() {
        pages = new ArrayList<>();
        sections = new ArrayList<>();
        articleMap.clear();
    }
}
