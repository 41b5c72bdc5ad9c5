package app.reading.header

import app.collections2.ArticleAdapter

class ToolbarTitleUpdater(private val fragment: DataProviderFragment) {
    /**
     * Events other than SourceHolder are ignored.
     */
    fun update(event: ArticleSource2) {
        if (event is ArticleSource2.SourceHolder) {
            val source = event.source
            fragment.tvToolbarTitle.text = source.getTitle()
            fragment.articleAdapter =
                ArticleAdapter(
                    source,
                    fragment.getImageLoader(),
                    fragment.getClickListener(),
                    fragment.getAnalytics(),
                    fragment.displayMode,
                    null)
            // A fresh adapter is built from the new articleAdapter; without a recycler view the
            // title still updates.
            fragment.recyclerView?.adapter = fragment.buildAdapter()
        }
    }
}
