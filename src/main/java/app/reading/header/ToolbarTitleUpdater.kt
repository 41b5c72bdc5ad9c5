/*
 * Applies a header event to the fragment. For a SourceHolder it shows the source's title and
 * installs a new ArticleAdapter over that source. Other events are ignored.
 */
package app.reading.header

import app.collections2.ArticleAdapter

class ToolbarTitleUpdater(private val fragment: DataProviderFragment) {
    fun update(event: HeaderEvent) {
        if (event is HeaderEvent.SourceHolder) {
            val source = event.source
            fragment.tvToolbarTitle.text = source.getTitle()
            fragment.adapter =
                ArticleAdapter(
                    source,
                    fragment.internalListener,
                    fragment.pdfDocumentController,
                    fragment.dataSource,
                    fragment.displayMode,
                    null)
            // recyclerView may be null, and the adapter is kept on the fragment either way.
            fragment.recyclerView?.adapter = fragment.adapter
        }
    }
}
