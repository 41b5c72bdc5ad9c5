/*
 * Declares a page controller whose listener is told when an article's bookmark changes.
 */
package reader

interface PageController {
    val pageListener: PageListener

    interface PageListener {
        fun onBookmarkChanged(articleId: String?, bookmarkId: String?)
    }

    interface BookmarkBridge {
        val outer: PageController
    }
}
