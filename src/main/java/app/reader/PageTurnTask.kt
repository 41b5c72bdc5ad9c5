/*
 * Runs on the reader activity to react to a library item state event, and does nothing if the
 * activity is finishing or lacks a document item, render view or articles. A PageRange key near
 * the current page either restores the page or refreshes the newspaper logos. Any other key
 * restores the page when itemFlags is 128 or a page around the current one is not loaded, and on
 * 128 also resets the page slider.
 */
package app.reader

import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import app.document.PageRange
import app.event.LibraryItemState
import kotlin.math.max

class PageTurnTask(
    val activity: DocumentReaderActivity,
    val event: LibraryItemState
) : Runnable {
    override fun run() {
        // Without a document item there is nothing to turn to.
        val documentItem = activity.documentItem ?: return
        if (!activity.isFinishing && activity.renderView != null && documentItem.articles != null) {
            when (val key = event.key) {
                is PageRange -> {

                    // The range is widened by one page on each side, so a current page of 4 still
                    // matches a range of 5..9.
                    if (documentItem.currentPageNumber >= key.first - 1
                        && documentItem.currentPageNumber <= key.last + 1
                    ) {
                        // Only a fully finished range (progress 100 or more) on an enabled event
                        // restores the page; anything else just redraws logos.
                        if (key.progress >= 100 && event.enabled) {
                            DocumentReaderActivity.restoreCurrentPage(activity)
                        } else {
                            val renderView = activity.renderSwitcher?.currentView
                            (renderView as NewspaperRenderView).refreshLogos()
                        }
                    }
                }

                else -> {
                    var needs = event.itemFlags == 128
                    if (!needs && activity.pdfDocumentController != null) {
                        var allLoaded = true

                        // The current page and its neighbours must all be available
                        var p = max(1, documentItem.currentPageNumber - 1)
                        // This checks pages current−1 through current+1, clamped to 1 and
                        // fileSize; for page 1 of 10 it checks pages 1 and 2.
                        while (p <= Math.min(documentItem.currentPageNumber + 1, documentItem.fileSize)) {
                            // A controller that became null also counts as not loaded, because
                            // null is not true.
                            if (activity.pdfDocumentController?.isPageLoaded(p) != true) {
                                allLoaded = false
                                break
                            }
                            p++
                        }
                        if (!allLoaded) {
                            needs = true
                        }
                    }
                    if (needs) {
                        DocumentReaderActivity.restoreCurrentPage(activity)
                    }

                    if (event.itemFlags == 128 && documentItem.articles != null) {
                        activity.pageSlider?.setIssue(documentItem)
                    }
                }
            }
        }
    }

}
