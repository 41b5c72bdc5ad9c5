package delivery

import app.subscriptions.SubscriptionRepository
import com.evsanor.pressreader.android.core.Service

/**
 * The issue screen's auto-delivery switches: the title's subscription is rewritten by
 * [SubscriptionRepository.refreshSubscriptions], and [done] learns on the main thread whether it
 * went through.
 */
object AutoDelivery {
    @JvmStatic
    fun update(cid: String?, isEditing: Boolean, isSubscribed: Boolean, includeSupplements: Boolean, service: Service?, done: (Boolean) -> Unit) {
        SubscriptionRepository.refreshSubscriptions(cid, isEditing, isSubscribed, includeSupplements, service,
            object : SubscriptionRepository.RefreshCallback {
                override fun onSuccess() = done(true)

                override fun onError(str: String) = done(false)
            })
    }
}
