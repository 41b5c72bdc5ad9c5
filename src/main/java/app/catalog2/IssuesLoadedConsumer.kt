/*
 * Turns a loaded pair of issue dates and catalog newspapers into a page of dated newspaper copies
 * and pushes it into a BehaviorSubject. accept first reads the owner's pending flag for the key.
 * It then builds the page and records a last-updated date on the owner. Next it either emits the
 * page alone or appends it to the subject's current data, and finally hands the page to
 * loadCallback. When nothing was loaded it restores the fallback instead, and a pending key is
 * cleared afterwards so the owner loads the issues state again for the same key.
 */
package app.catalog2

import app.catalog.Newspaper
import app.connection.Resource
import app.utils.dataOrNull
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import org.joda.time.DateTime
import java.util.Date
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class IssuesLoadedConsumer(
    private val owner: LatestIssuesRepository,
    private val key: Pair<Service, String>,
    private val emptyCatalogResponse: List<Newspaper>,
    private val append: Boolean,
    private val loadCallback: (Resource<List<Newspaper>>) -> Unit,
    private val fallback: Resource<List<Newspaper>>?,
    private val subject: BehaviorSubject<Resource<List<Newspaper>>>
) : Consumer<Pair<List<IssueDateInfo>?, List<Newspaper>>> {

    override fun accept(value: Pair<List<IssueDateInfo>?, List<Newspaper>>) {
        // Read before any processing so that a request flagged while this load was running
        // triggers one reload at the end; a missing entry counts as not pending.
        val pending = owner.pendingKeys[key] ?: false

        val (issues, responses) = value
        val result: Resource.Success<List<Newspaper>>? =
            if (issues != null && responses !== emptyCatalogResponse) {
                // Number of issues that needs to be handled
                val pageSize =
                    if (owner.pagingEnabled) issues.size else minOf(
                        owner.cacheLimit,
                        issues.size
                    )

                val response = responses.firstOrNull()

                if (pageSize > 0 && response != null) {
                    // A comma in the key's string marks a multi-product request, where each issue
                    // is matched to its own newspaper by catalog id.
                    val multiProduct = key.second.contains(',')
                    // The last issue's date becomes the owner's lastUpdated for this key, moved
                    // one day earlier for a single product and kept unchanged for multiple
                    // products.
                    val lastKnownUpdatedDate = issues.lastOrNull()?.date
                    if (lastKnownUpdatedDate != null) {
                        if (!multiProduct) {
                            // Single product: the stored date is moved back by one day
                            val currentDateMillis = lastKnownUpdatedDate.time
                            val jodaTime = DateTime(currentDateMillis)
                            val correctedTime = jodaTime.plusDays(-1)
                            if (correctedTime.millis != jodaTime.millis) {
                                owner.lastUpdated[key] = Date(DateTime(correctedTime).millis)
                            } else {
                                owner.lastUpdated[key] = Date(jodaTime.millis)
                            }
                        } else {
                            owner.lastUpdated[key] = lastKnownUpdatedDate
                        }
                    }
                    val newspapers = mutableListOf<Newspaper>()
                    for (k in 0 until pageSize) {
                        val issue = issues[k]
                        val mainPaper = if (multiProduct) {
                            // Issues whose catalogId matches no response cid produce no entry in
                            // the page.
                            responses.firstOrNull {
                                it.cid == issue.catalogId
                            }
                        } else
                            response
                        if (mainPaper != null) {
                            val parent = mainPaper.parent
                            if (parent != null) {
                                if (k == 0) {
                                    //The parent is added only before the first item and then detached
                                    newspapers.add(parent.clone() as Newspaper)
                                    // The parent is cleared on the response object itself, not on
                                    // a clone.
                                    mainPaper.parent = null
                                }
                            }
                            with(mainPaper.clone() as Newspaper) {
                                issueDate = issue.date
                                issueVersion = issue.issueVersion
                                expungeVersion = issue.expungeVersion
                                // The copy is free if either the newspaper or this issue is free.
                                free = free || issue.free
                                newspapers.add(this)
                            }
                        }
                    }

                    Resource.Success(
                        newspapers,
                        false
                    )
                } else {
                    Resource.Success(
                        listOf<Newspaper>(),
                        false
                    )
                }
            } else {
                // No result: an append reports Idle, and the subject is reset to the fallback (its
                // state before this load), so it leaves Loading.
                if (append) {
                    loadCallback(Resource.Idle())
                }
                if (fallback != null) {
                    subject.onNext(fallback)
                }

                null
            }

        if (result != null) {
            if (append) {
                // An append emits only the new page, replacing the data the subject held.
                subject.onNext(result)
            } else {
                // Otherwise the page is added after the data already in the subject, e.g. 20 items
                // held plus a full page of 20 with owner.pageSize 20 emits 40 items with hasMore
                // true.
                val value = subject.getValue()

                val allData = mutableListOf<Newspaper>().apply {
                    addAll(value.dataOrNull() ?: listOf())
                    addAll(result.data)
                }

                // More data is expected when the loaded page is full
                val hasMore = append || (result.data.size == owner.pageSize && result.data.isNotEmpty())

                subject.onNext(
                    Resource.Success(
                        allData,
                        hasMore
                    )
                )
            }

            // The callback gets only the new page, not the combined list.
            loadCallback(result)
        }

        if (pending) {
            owner.pendingKeys.remove(key)
            // This also runs when result is null, so a flagged key is reloaded after every
            // completed load.
            owner.getIssuesState(key, loadCallback)
        }
    }
}
