/*
 * Shows a page preview for the article being read, puts the issue's date and page in the toolbar,
 * and scrolls the list to the issue's current page. showPage compares the article's page index
 * with currentPosition, which it keeps between calls, so the preview animates only when the page
 * changes, and the direction comes from whether the index grew. scrollToPage walks the adapter's
 * rows in order, stops at the first title or article row at or past the wanted page, and scrolls
 * the list there. onViewCreated binds the preview and toolbar views that showPage writes to, and
 * lateinit access before that throws.
 */
package app.ralraro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.issue2.Article
import app.issue2.IssuePage
import app.talverex.ReadingSource
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.feed2.ArticleItem
import app.feed2.TitleItem
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import app.di3.PressReaderApp

class PagePreviewFragment() : FlowFragment() {

    companion object {
        /**
         * Used both as the lowest valid list position in scrollToPage and as the zero pixel offset
         * passed to scrollToPositionWithOffset.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var mAnimatedPagePreview: AnimatedPagePreview
    lateinit var mTitleCurrentPosition: TextView
    lateinit var mFavourites: ImageView
    /**
     * Page index of the preview now shown. It starts at 0, so an article whose page index is 0 is
     * skipped until another page has been shown.
     */
    var currentPosition = 0

    /**
     * Returns null, so this fragment reports no reading source.
     */
    override fun getState(): ReadingSource? = null

    fun showPage(article: Article, useSlideAnimation: Boolean) {
        val newPageNumber = article.fallbackPublication.pageIndex
        // Returning early for the same page keeps the preview from animating again and leaves the
        // toolbar title as it was.
        if (currentPosition == newPageNumber) {
            return
        }
        // Going from page 3 to page 5 gives movingRight true, and going from 5 to 2 gives false.
        val movingRight = newPageNumber > currentPosition
        currentPosition = newPageNumber
        mAnimatedPagePreview.showPage(
                article,
                "",
                movingRight,
                useSlideAnimation
        )
        // The toolbar line is updated only when an issue is set. Otherwise it keeps its earlier
        // text and visibility.
        val model = issue
        model?.let {
            mTitleCurrentPosition.visibility = View.VISIBLE
            val issuePages = it.articles
            mTitleCurrentPosition.setText(
                    if (issuePages != null) {
                        // currentPageNumber is treated as one-based here, so 1 selects the first entry of
                        // the page list.
                        val page = issuePages.getPages(false)!!
                                .get(
                                        it.currentPageNumber
                                                - 1
                                ) as IssuePage
                        // Fills the title_page string with the page's index and the issue's
                        // fileSize, in that order.
                        val pageTitle = String.format(
                                getString(R.string.title_page),
                                page.pageIndex,
                                it.fileSize
                        )
                        // Positional arguments join the localized date name and the page title
                        // with a middle dot, giving text like "<date> · <page title>".
                        String.format(
                                "%1" + "$" + "s \u00b7 %2" + "$" + "s",
                                it.getLocalizedName(getString(R.string.date_format_1), java.util.Locale.getDefault()),
                                pageTitle
                        )
                    } else null
            )
        }
    }

    /**
     * Returns the adapter index it scrolled to, or -1 when no row reaches the wanted page.
     */
    fun scrollToPage(): Int {
        adapter
        // Without an issue the wanted page is 1, so the first title or article row whose value is
        // at least 1 is chosen.
        val desiredPageNumber = if (issue != null) issue!!.currentPageNumber else 1
        val itemCount = adapter.itemCount
        var positionToScroll = -1
        for (i in 0 until itemCount) {
            val type = adapter.getItemViewType(i)
            // Rows of type 1 are titles compared by indent, and rows of type 2 are articles
            // compared by page index. All other row types are passed over.
            if (type == 1) {
                val styledElementItem = adapter.getItem(i)!!.item as TitleItem
                val indent = styledElementItem.indent
                // With a wanted page of 4 and row values 2, 3 and 5, the loop stops on the row
                // holding 5, since it is the first that is at least 4.
                if (indent >= desiredPageNumber) {
                    positionToScroll = i
                    break
                }
            } else if (type == 2) {
                val article = (adapter.getItem(i)!!.item as ArticleItem).article
                val fromAdapter = article.fallbackPublication.pageIndex
                if (fromAdapter >= desiredPageNumber) {
                    positionToScroll = i
                    break
                }
            }
        }
        if (positionToScroll >= DEFAULT_VALUE) {
            val layoutManager = recyclerView?.getLayoutManager()
            // With a LinearLayoutManager an offset of 0 puts the row at the top edge. Other
            // managers only get scrollToPosition.
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(positionToScroll, DEFAULT_VALUE)
            } else layoutManager?.scrollToPosition(positionToScroll)
        }
        return positionToScroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val onPdf = toolbar.findViewById<View>(R.id.toolbar_menu_toc)!!

        mAnimatedPagePreview = view.findViewById(R.id.page_preview)!!
        mAnimatedPagePreview.setPdfDocumentController(pdfDocumentController)

        bottomBar.visibility = View.GONE

        menuNav.visibility = View.GONE
        val searchIcon = toolbar.findViewById<View>(R.id.iconsWithSearch)!!
        searchIcon.visibility = View.GONE
        val listenButton = view.findViewById<ImageView>(R.id.iv_tools_listen)!!
        mFavourites =
                view.findViewById(R.id.iv_toolbar_favourite)!!
        // The favourites button is shown only when the feature flag is on and the router lists no
        // services.
        val app = PressReaderApp.getInstance()
        if (app.getAppConfiguration().featureFlags
                        .favouriteEnabled &&
                app.getRouter().getAllServices().isEmpty()
        ) {
            mFavourites.visibility = View.VISIBLE
        } else {
            mFavourites.visibility = View.GONE
        }

        val issueSelect = toolbar.findViewById<ImageView>(
                R.id.toolbar_spinner_masthead
        )

        mTitleCurrentPosition = toolbar.findViewById(
                R.id.title_current_position
        )!!
        issue = null
        throw NullPointerException()
    }
}
