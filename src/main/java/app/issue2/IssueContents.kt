/*
 * Builds and serves the page and article structure of one downloaded issue. The companion load()
 * does the work in order: it parses layout.xml from the issue's layout zip, loads each article's
 * text, drops articles that are too short or lack a lead block, and builds pages from the database
 * when none came from the layout. It then renames sections when there is only one and attaches
 * expunges to their pages. The finished instance answers lookups over pages, articles and
 * sections, caching the article lists until release(). Sections arrive separately, when the
 * request started by fetchPageSets succeeds.
 */
package app.issue2

import android.sax.RootElement
import android.text.TextUtils
import android.util.Xml
import app.api.ResponseMapper
import catalog.loader.ServiceMapper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.expunges.LoaderFromDatabase
import com.evsanor.pressreader.android.core.net.RestRequest
import app.di3.PressReaderApp
import app.discussion.IssueClip
import app.issue2.Article
import app.issue2.IssuePage
import app.issue2.PageCacheWriter
import app.issue2.PageRect
import app.issue2.XmlStartListener
import app.download2.Issue
import loader.IssueCursorLoader
import logging.Logger
import app.pagexml.PageParser
import app.storage2.DatabaseQueries
import app.io.FileIO
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.zip.ZipFile
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

/**
 * Wrapper for Issue metadata. Loads and processes the layout XML.
 */
open class IssueContents {

    /**
     * The downloaded issue; fetchPageSets and load need it non-null.
     */
    open var source: Issue? = null

    /**
     * Stays null until a fetchPageSets request succeeds, so findSection returns null before then.
     */
    open var sections: List<IssueClip>? = null

    /**
     * Pages in stored order; getPage treats them as numbered from 1.
     */
    @JvmField
    var pages: List<IssuePage>? = null

    /**
     * Cache built lazily by loadArticles from the pages' regions and cleared by release().
     */
    private var articleList: ArrayList<Article>? = null
    private var articleNameList: ArrayList<String?>? = null
    /**
     * Its size alone gives articleCount and hasArticles; loadArticles reads the pages rather than
     * this map.
     */
    @JvmField
    val articleMap = HashMap<String, Article?>()
    /**
     * Set only by load, from issue.isVisible; it reverses getPages(true) and the order of
     * sectionStartPages.
     */
    private var reversed = false

    constructor() {}

    constructor(source: Issue?) {
        this.source = source
    }

    /**
     * Collects every article whose display name, headline or subtitle equals the name, in page
     * order; a null or empty name gives an empty list.
     */
    fun findArticles(name: String?): List<Article> {
        val dups = LinkedList<Article>()
        if (!TextUtils.isEmpty(name)) {
            for (a in loadArticles()) {
                if (name == a.displayName || name == a.headline || name == a.subtitle) {
                    dups.add(a)
                }
            }
        }
        return dups
    }

    /**
     * Same match as findArticles, but returns the first hit in page order.
     */
    fun findArticle(name: String?): Article? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        for (a in loadArticles()) {
            if (a.displayName == name ||
                a.headline == name ||
                name == a.subtitle
            ) {
                return a
            }
        }
        return null
    }

    val sectionStartPages: List<IssuePage?>
        /**
         * Returns the first page of each section; pages without a section name are always included.
         */
        get() {
            val issuePage = LinkedList<IssuePage?>()
            var sectionName: String? = ""
            // Needs pages to be set, since the result of getPages is force-unwrapped. Pages
            // without a section name are each added without updating sectionName, so for sections
            // A, (none), A, B the result is pages 1, 2 and 4.
            for (page in getPages(false)!!) {
                val newSection = page.sectionName
                if (newSection.isNullOrEmpty()) {
                    if (isReversed()) {
                        // Inserting at the front makes the final list run backwards, so A, A, B
                        // gives [page 3, page 1] when reversed.
                        issuePage.add(0, page)
                    } else {
                        issuePage.add(page)
                    }
                    continue
                }
                if (sectionName == newSection) {
                    continue
                }
                sectionName = newSection
                if (isReversed()) {
                    issuePage.add(0, page)
                } else {
                    issuePage.add(page)
                }
            }

            return issuePage
        }

    open val articleNames: List<String?>
        get() {
            if (articleNameList == null) {
                loadArticles()
            }
            return articleNameList!!
        }

    open val articles: List<Article>
        get() = loadArticles()

    /**
     * The first call fixes both caches from the pages present at that moment; if pages is still
     * null, an empty list is cached until release() clears it.
     */
    open fun loadArticles(): List<Article> {
        if (articleList == null) {
            // articleCount only sets the initial capacity; the lists grow past it as needed.
            articleList = ArrayList(articleCount)
            articleNameList = ArrayList(articleCount)
            val pages = getPages(false)
            if (pages != null) {
                for (page in pages) {
                    val a = page.regions
                    if (a != null) {
                        for (article in a) {
                            articleList!!.add(article)
                            articleNameList!!.add(article.displayName)
                        }
                    }
                }
            }
        }
        return articleList!!
    }

    /**
     * Returns up to 40 article names starting at the given offset.
     */
    open fun getArticleNameSlice(pagination: Int): List<String?> {
        if (articleNameList == null) {
            loadArticles()
        }
        // The end is clamped to the list size, so with 95 names an offset of 80 gives names 80 to
        // 94. The offset must lie between 0 and the size, and the result is a view of the cached
        // list.
        val end = pagination + 40
        val names = articleNameList!!
        return names.subList(pagination, if (end > names.size) names.size else end)
    }

    /**
     * Page numbers start at 1: pn 1 returns pages[0], while 0, negatives and numbers above the
     * count return null.
     */
    fun getPage(pn: Int): IssuePage? {
        return if (pn > pages!!.size || pn <= 0) {
            null
        } else pages!![pn - 1]
    }

    /**
     * Returns the first fetched section whose samePages accepts the given page set.
     */
    open fun findSection(pages: Set<Int>): IssueClip? {
        val sections = sections
        if (sections == null) {
            return null
        }
        for (clip in sections) {
            if (clip.samePages(pages))
                return clip
        }
        return null
    }

    fun getPages(forwardOnly: Boolean): List<IssuePage>? {
        // A reversed copy is made only when asked for forward order on a reversed issue with
        // pages, so [p1, p2, p3] becomes [p3, p2, p1]. Otherwise the stored list itself, possibly
        // null, is returned.
        if (pages?.isNotEmpty() == true && forwardOnly && isReversed()) {
            val reverse = ArrayList<IssuePage>()
            for (i in (0 until pages!!.size).reversed()) {
                reverse.add(pages!![i])
            }
            return reverse
        }
        return pages
    }

    open fun hasArticles(): Boolean {
        return !articleMap.isEmpty()
    }

    @Deprecated("")
    open fun hasArticlesLegacy(): Boolean {
        return hasArticles()
    }

    open val articleCount: Int
        get() = articleMap.size

    fun fetchPageSetsQuietly(): Disposable {
        return fetchPageSets(null)
    }

    /**
     * Requires source. A GET on the issue's pagesets path is mapped by pageSetListMapper and then
     * passed through ServiceMapper. Nothing runs until subscribe.
     */
    fun fetchPageSets(onComplete: Runnable?): Disposable {
        val server: Service = PressReaderApp.getInstance().router.getService(source!!.serviceName)
        val id = source!!.issueId
        val request = RestRequest(server, String.format("v1/issues/%s/pagesets", id)).get()
        val mapped = SingleMap(request, ResponseMapper.pageSetListMapper)
        val resolved = SingleFlatMap(mapped, ServiceMapper(server, 1) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<List<IssueClip>>>)
        // On success the sections are replaced before onComplete runs; errors are only logged, and
        // sections keep their old value.
        val observer = ConsumerSingleObserver<List<IssueClip>>(
            { result ->
                sections = result
                onComplete?.run()
            },
            { error -> Logger.log(error) }
        )
        resolved.subscribe(observer)
        // The observer is returned so the caller can dispose of it and stop the callbacks.
        return observer
    }

    /** The first page of each section, in the order the pages are shown. */
    fun getSectionPages(): List<IssuePage?> = sectionStartPages

    /**
     * The same flag as isReversed.
     */
    fun isRightToLeft(): Boolean = isReversed()

    fun getLocalIssue(): Issue? = source

    /** The catalog issue the content is of. */
    fun getIssue(): app.issue2.Issue? = source?.metadata

    /** The issue's own article with that id, for one the server could not give; a bare one with the id when the issue has none. */
    fun createFallbackArticle(articleId: String): Article =
        findArticle(articleId) ?: Article().apply {
            // Reached only when no article's display name, headline or subtitle equals the id. The
            // new article gets the id as its display name.
            displayName = articleId
            issue = getIssue()
        }

    /** Fetches the page sets again, as the user's access may have changed. */
    fun refresh() {
        // No callback is passed; sections change only if the request succeeds.
        fetchPageSetsQuietly()
    }

    /** Drops the article lists gathered from the pages; they are gathered again when asked for. */
    fun release() {
        // The next loadArticles, articles or articleNames call rebuilds both lists from the
        // current pages; articleMap is left as is.
        articleList = null
        articleNameList = null
    }

    open fun isReversed(): Boolean {
        return reversed
    }

    companion object {

        @JvmStatic
        fun load(issue: Issue): IssueContents? {
            val data = IssueContents(issue)
            // The reversed flag is copied from isVisible before parsing, so code that reads it
            // during load sees the final value.
            data.reversed = issue.isVisible

            // Without a valid layout, parsing and filtering are skipped and the pages come from
            // the database block below.
            if (issue.hasLayout() && issue.hasValidLayout()) {
                val rootElement = RootElement("issue")
                // Whether this media_content folder exists decides the isDownloaded flag handed to
                // the parser and the end-element listener.
                val pageDir = File(issue.getBaseDir(true), "media_content")
                val isDownloaded = pageDir.exists()

                // Creates a new PageParser as a child element listener of the 'page' XPath.
                val pageParser = PageParser(data, rootElement.getChild("page"), isDownloaded)
                rootElement.setStartElementListener(XmlStartListener(data, 0))
                rootElement.setEndElementListener(
                    PageCacheWriter(
                        data, pageParser, isDownloaded, pageDir
                    )
                )
                var layout: ZipFile? = null
                var xmlIn: InputStream? = null
                try {
                    layout = ZipFile(issue.getLayoutFile())
                    val xmlEntry = layout.getEntry("layout.xml")
                    // A zip without layout.xml parses nothing and raises no error; data.pages then
                    // stays unset unless the listeners set it.
                    if (xmlEntry != null) {
                        xmlIn = layout.getInputStream(xmlEntry)
                        Xml.parse(InputStreamReader(xmlIn, StandardCharsets.UTF_8), rootElement.contentHandler)
                    }
                } catch (e: Exception) {
                    // Parse failures are logged, not rethrown, so loading goes on with whatever
                    // pages were built so far.
                    Logger.log(e)
                } finally {
                    // The stream and the zip are closed separately, so a failure to close one
                    // still lets the other close.
                    if (xmlIn != null) {
                        try {
                            xmlIn.close()
                        } catch (e: IOException) {
                            Logger.log(e)
                        }
                    }
                    if (layout != null) {
                        try {
                            layout.close()
                        } catch (e: IOException) {
                            Logger.log(e)
                        }
                    }
                }

                // Load the article texts, then drop articles whose text is too short.
                val pages = data.getPages(false)
                if (pages != null) {
                    var zipFile: ZipFile? = null
                    try {
                        // The zip is opened a second time for reading the texts.
                        zipFile = ZipFile(issue.getLayoutFile())
                        for (page in pages) {
                            val regions = page.regions
                            if (regions != null && regions.isNotEmpty()) {
                                for (article in regions) {
                                    article.loadHyphenatedText(zipFile)
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        // A failure here stops text loading for all later articles; the length
                        // filter below still runs on every article.
                        Logger.log(t)
                    } finally {
                        FileIO.closeQuietly(zipFile)
                    }
                    for (page in pages) {
                        val regions = page.regions
                        val temp = ArrayList<Article>()
                        if (regions != null && regions.isNotEmpty()) {
                            for (article in regions) {
                                // Sum the text length until it exceeds the configured minimum.
                                var length = 0
                                val lines = article.getTextLines(true, true, false)
                                for (`val` in lines) {
                                    if (!TextUtils.isEmpty(`val`)) {
                                        length += `val`!!.length
                                    }
                                    // The running length must strictly exceed minArticleWidth.
                                    // With a minimum of 100 and lines of 60, 30 and 20 characters,
                                    // the totals 60, 90 and 110 keep the article at the third
                                    // line. Lines totalling exactly 100 drop it.
                                    if (length > PressReaderApp.getInstance().getAppConfiguration().readingSettings.minArticleWidth) {
                                        temp.add(article)
                                        break
                                    }
                                }
                            }
                            // The page's list is replaced only when something was dropped. The old
                            // list is cleared first, so any holder of it sees no articles.
                            if (temp.size != regions.size) {
                                regions.clear()
                                page.regions = temp
                            }
                        }
                    }
                }

                // Drop articles without a lead block.
                val pages2 = data.getPages(false)
                if (pages2 != null) {
                    for (page in pages2) {
                        val regions = page.regions
                        val temp = ArrayList<Article>()
                        if (regions != null && regions.isNotEmpty()) {
                            for (article in regions) {
                                var leadEmpty = false
                                // leadEmpty is set when a lead block exists, so only articles with
                                // a lead block are kept.
                                if (article.getLeadBlock(true) != null) {
                                    leadEmpty = true
                                }
                                if (leadEmpty) {
                                    temp.add(article)
                                }
                            }
                            if (temp.size != regions.size) {
                                regions.clear()
                                page.regions = temp
                            }
                        }
                    }
                }
            }

            // No pages from layout.xml: build them from the page list in the database (if it exists).
            if (data.pages == null) {
                // Runs both when there is no valid layout and when parsing left pages unset.
                val loader = IssueCursorLoader(data)
                val pages = ArrayList<IssuePage>()
                // With no target, or with no rows, pages ends up as an empty list, not null.
                if (loader.target != null) {
                    val c = DatabaseQueries.getPages((loader.target as IssueContents).source)
                    if (c != null) {
                        c.use {
                            val pageNumberIndex = c.getColumnIndex("page_number")
                            val pageNameIndex = c.getColumnIndex("page_name")
                            val sectionNameIndex = c.getColumnIndex("section_name")
                            val pageWidthIndex = c.getColumnIndex("width")
                            val pageHeightIndex = c.getColumnIndex("height")
                            val pageScalesCol = c.getColumnIndex("zoom_scales")
                            while (c.moveToNext()) {
                                val page = IssuePage()
                                page.issue = loader.target as IssueContents
                                page.pageIndex = c.getInt(pageNumberIndex)
                                page.displayNumber = c.getString(pageNameIndex)
                                page.sectionName = c.getString(sectionNameIndex)
                                // Bounds start at the origin with the stored size; a width of 800
                                // and height of 1200 give "0 0 800 1200".
                                page.bounds = PageRect.parse("0 0 " + c.getInt(pageWidthIndex) + " " + c.getInt(pageHeightIndex))
                                val scales = c.getString(pageScalesCol)
                                // zoom_scales must hold comma-separated integers, such as "1,2,4",
                                // which becomes [1, 2, 4]. Anything else throws here, because no
                                // handler surrounds this loop.
                                val scalesSplit = scales.split(",").toTypedArray()
                                val pageScales = IntArray(scalesSplit.size)
                                for (j in scalesSplit.indices) {
                                    pageScales[j] = scalesSplit[j].toInt()
                                }
                                page.pageNumbers = pageScales
                                pages.add(page)
                            }
                        }
                    }
                }
                data.pages = pages
            }

            // With a single section, use the page names as section names.
            if (data.sectionStartPages.size == 1 && data.pages!!.size > 1) {
                // sectionStartPages has size 1 only when every page shares one named section, or
                // there is a single unnamed page. Renaming each page to its display name then
                // makes every page start its own section.
                for (page in data.pages!!) {
                    page.sectionName = page.displayNumber
                }
            }

            // Attach the expunges loaded from the database to their pages.
            val expuneLoad = LoaderFromDatabase.load(data)
            if (expuneLoad != null) {
                if (!expuneLoad.isEmpty()) {
                    for (e in expuneLoad) {
                        // Expunge page numbers start at 1 and must not exceed the page count. Each
                        // one is appended to that page's list, which is created on first use.
                        val page = data.pages!![e.pageNumber - 1]
                        if (page.expunges == null) {
                            page.expunges = ArrayList()
                            page.expunges!!.add(e)
                        } else {
                            page.expunges!!.add(e)
                        }
                    }
                }
            }

            // data.pages is set by the database block whenever the layout left it unset, so the
            // result here depends on that block.
            return if (data.pages != null) {
                data
            } else null
        }
    }
}
