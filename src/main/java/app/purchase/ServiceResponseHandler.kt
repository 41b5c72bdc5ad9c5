/*
 * Acts as an Rx Function whose behaviour depends on the constructor that built it, stored as kind.
 * Kind 0 handles an activation response: it caches the raw response, syncs the service's timestamp
 * from the account number and returns the parsed XML. Kind 1 handles an article's collections
 * JSON: it updates the collection cache and the article's read ids, tracks the article and posts
 * it on the event bus. The fields are typed Any and cast back to the constructor's types inside
 * apply.
 */
package app.purchase

import app.cache.ResponseCache
import app.quasalio.DqActivationRequest
import app.quasalio.DqError
import app.quasalio.DqResponse
import app.quasalio.DqSuccess
import app.di3.PressReaderApp
import app.event.ArticleHolder
import bus.EventBus
import app.issue2.Article
import app.offline.CollectionCache
import app.registration.XmlParser
import app.storage2.DatabaseQueries
import app.dates.DateFormats
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.util.Date
import io.reactivex.functions.Function
import timber.log.Timber

class ServiceResponseHandler : Function<Any, Any> {

    private val kind: Int
    private val owner: Any
    private val argument: Any
    private val mapper: Any
    private val service: Service

    /**
     * Builds the kind 1 handler, for an article's collection update.
     */
    constructor(article: Article, collection: Collection, collectionCache: CollectionCache, service: Service) {
        kind = 1
        owner = article
        argument = collection
        mapper = collectionCache
        this.service = service
    }

    /**
     * Builds the kind 0 handler, for an activation response parsed by the given XmlParser.
     */
    constructor(translation: ProfileRepository, request: DqActivationRequest, service: Service, mapper: XmlParser<*>) {
        kind = 0
        owner = translation
        argument = request
        this.service = service
        this.mapper = mapper
    }

    override fun apply(o: Any): Any {
        // Any kind other than 0 takes the collection branch.
        when (kind) {
            0 -> {
                val translation = owner as ProfileRepository
                val request = argument as DqActivationRequest
                val service = service
                val mapper = mapper as XmlParser<Any>

                val dqResponse = o as DqResponse
                val result = dqResponse.response
                if (result !is DqSuccess) {
                    throw (result as DqError).exception
                }
                val cache = translation.cacheSource
                // The entry expires 3600000 ms, one hour, after now. It is stored before parsing,
                // so a later failure still leaves the response cached.
                val cachedResponse = ResponseCache.CachedResponse(dqResponse, Date().time + 3600000L)

                cache.responses.put(cache.key(request), cachedResponse)

                val xml = (dqResponse.response as DqSuccess).xml

                val accountStatus = xml.getChild("account-status")
                val accountNumber = xml.getChild("account-number").text

                val showPhone = "1" == accountStatus.attributes["show-print-subscriber-phone"]
                val phoneName = accountStatus.attributes["print-subscriber-phone-name"]

                // An unparseable account number is logged and leaves 0, which is then written to
                // the service if it differs.
                var subscriberNumber: Long = 0
                val df = DateFormats.dateFormat
                try {
                    subscriberNumber = java.lang.Long.parseLong(accountNumber)
                } catch (e: NumberFormatException) {
                    Timber.e(e)
                }

                // The database is updated only when the value actually changes.
                if (service.timestamp != subscriberNumber) {
                    service.timestamp = subscriberNumber
                    DatabaseQueries.updateService(service)
                }

                // The parser's result is the output of this Function.
                return mapper.parse(xml)
            }
            else -> {
                val article = owner as Article
                val collection = argument as Collection
                val collectionCache = mapper as CollectionCache
                val service = service

                val collections = LinkedHashSet<Collection>()
                // Sets the article's read ids from the JSON object's collections array.
                article.setReadIdsFromJson((o as JsonElement).asJsonObject.getAsJsonArray("collections"))

                // Without read ids the given collection is the one to assign; otherwise the set
                // stays empty.
                if (!article.hasReadIds()) {
                    collections.add(collection)
                } else {
                    collections.clear()
                }

                // Blocks until the cache has stored the article's collections.
                collectionCache.setArticleCollections(service, article, collections).blockingAwait()

                // An empty set clears the read ids and legacyText; otherwise the collection's id
                // is added to readIds.
                if (collections.isEmpty()) {
                    article.readIds.clear()
                    article.legacyText = null
                } else {
                    article.readIds.add(collection.collectionId)
                }
                PressReaderApp.getInstance().analyticsTracker.trackSubscription(article)

                EventBus.instance.post(ArticleHolder(article))
                // This branch yields Unit, since callers only need the side effects.
                return Unit
            }
        }
    }
}
