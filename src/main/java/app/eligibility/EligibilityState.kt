package app.eligibility

import android.util.SparseArray
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

/**
 * The trial eligibility answer together with the values it was combined with.
 */
class EligibilityState(
    @JvmField val services: SparseArray<*>?,
    @JvmField val eligibility: TrialEligibilityResponse?,
    @JvmField val items: List<*>?,
    @JvmField val enabled: Boolean?
)
