package app.state

import android.util.SparseArray
import app.connection.SubscriptionState

/**
 * A subscription state together with the values it was combined with.
 */
class SubscriptionSnapshot(
    @JvmField val subscription: SubscriptionState?,
    @JvmField val services: SparseArray<*>?
)
