/*
 * A paged listing that exposes its source, filter, order and mode, and starts loading a page
 * request.
 */
package listing

import paging.PageRequest

interface ListingPage {
    var loading: Any?

    val mode: Any?

    fun dataSource(): Any?

    fun itemFilter(): Any?

    fun itemOrder(): Any?

    fun startLoading(request: PageRequest, source: ListingSource, filter: Any?, order: Any?, mode: Any?, onRetry: Runnable): Any?
}
