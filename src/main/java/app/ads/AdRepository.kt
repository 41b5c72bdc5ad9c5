package app.ads

import android.content.Context
import app.connection.ServiceRepository
import app.settings2.AppConfig
import com.appboy.j_2

class AdRepository(
        val context: Context,
        val appConfig: AppConfig,
        val serviceManager: ServiceRepository
) {
    private val TAG = AdRepository::class.java.simpleName

    val adsByPlacement: to.a_2<Map<Placement, List<AdUnit>>> = to.a_2.r(emptyMap())

    init {
        if (appConfig.advertisementSettings.enabled) {
            val scheduler = so.a_2.c
            // The load runs once, only when ads are enabled at construction; otherwise the map
            // stays empty and every lookup returns null or an empty list.
            vn.u_2.r(j_2(this, 4))
                .F(scheduler)
                .u(scheduler)
                .D({
                    adsByPlacement.onNext(it)
                }, {
                    zt.a_2.a(it)
                })
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong subtype fails later at the use site rather
     * than here.
     */
    fun <T : AdUnit> getAd(placement: Placement, position: Position): T? =
            adsByPlacement.s()
                    ?.get(placement)
                    ?.find { it.position == position } as T?

    fun <T : AdUnit> getInlineAds(placement: Placement): List<T> =
            adsByPlacement.s()
                    ?.get(placement)
                    ?.filter { it.position == Position.INLINE }
                    ?.map { it as T }
                    ?: emptyList()

    /**
     * Each pair counts at most once, so duplicate pairs are counted again.
     */
    fun countAds(vararg placements: Pair<Placement, Position>): Int =
            placements.count { getAd<AdUnit>(it.first, it.second) != null }
}
