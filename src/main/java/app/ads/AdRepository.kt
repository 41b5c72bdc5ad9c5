/*
 * Keeps ad units grouped by placement in a BehaviorSubject that starts as an empty map. When ad
 * display is enabled in the config, init runs a callable built from this instance on the io
 * scheduler and pushes its map into the subject, logging any error. The lookups read the subject's
 * current value synchronously, so until loading finishes they see the empty map and find no ads.
 */
package app.ads

import android.content.Context
import app.connection.ServiceRepository
import app.settings2.AppConfig
import com.appboy.j_2
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class AdRepository(
        val context: Context,
        val appConfig: AppConfig,
        @JvmField
        val serviceManager: ServiceRepository
) {
    private val TAG = AdRepository::class.java.simpleName

    @JvmField val adsByPlacement: BehaviorSubject<Map<Placement, List<AdUnit>>> = BehaviorSubject.createDefault(emptyMap())

    init {
        if (appConfig.advertisementSettings.advertisementDisplayEnabled) {
            val scheduler = Schedulers.io()
            Single.fromCallable(j_2(this, 4))
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribe({
                    adsByPlacement.onNext(it as Map<Placement, List<AdUnit>>)
                }, {
                    Timber.e(it)
                })
        }
    }

    /**
     * Returns the first unit under the placement whose position matches, or null if the placement
     * has no entry or none match.
     */
    fun <T : AdUnit> getAd(placement: Placement, position: Position): T? =
            adsByPlacement.getValue()
                    ?.get(placement)
                    ?.find { it.position == position } as T?

    fun <T : AdUnit> getInlineAds(placement: Placement): List<T> =
            adsByPlacement.getValue()
                    ?.get(placement)
                    ?.filter { it.position == Position.INLINE }
                    ?.map { it as T }
                    ?: emptyList()

    /**
     * Counts the pairs for which getAd finds a unit; a pair passed twice is counted twice.
     */
    fun countAds(vararg placements: Pair<Placement, Position>): Int =
            placements.count { getAd<AdUnit>(it.first, it.second) != null }
}
