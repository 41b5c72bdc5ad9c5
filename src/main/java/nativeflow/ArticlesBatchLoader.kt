/*
 * Gives access to a cache that returns an Article by its id.
 */
package nativeflow

import app.issue2.Article

interface ArticlesBatchLoader {
    fun getArticleCache(): Cache

    interface Cache {
        fun getArticle(id: String): Article
    }
}
