package app.bookmarks

import app.di3.PressReaderApp
import app.issue2.Article
import app.purchase.ServiceResponseHandler
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/** Only a signed-in user keeps bookmarks on the service. */
fun canBookmark(service: Service): Boolean = service.isRegisteredUser()

/**
 * Toggles the article's bookmark: an article in no collection goes into the read-later collection
 * (the bookmarks feed), one already in a collection is taken out of all of them, as the server's
 * current collections say. onToggled runs on the main thread once that is stored.
 */
fun addBookmark(service: Service, article: Article, onToggled: () -> Unit): Completable {
    val readLater = Collection()
    readLater.collectionId = "readlater"
    readLater.displayName = "Read later"
    readLater.type = 1
    val cache = PressReaderApp.getInstance().subscriptionProvider
    return cache.getArticleCollections(service, article.getRootDisplayName())
        .map(ServiceResponseHandler(article, readLater, cache, service))
        .ignoreElement()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete { onToggled() }
}
