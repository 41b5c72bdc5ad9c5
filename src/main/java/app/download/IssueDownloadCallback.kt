/*
 * Reacts to the outcome of a subscription refresh so the caller's continuation still runs: success
 * invokes the callback directly, while an error goes through a dialog first.
 */
package app.download

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.subscriptions.SubscriptionRepository
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

class IssueDownloadCallback(private val callback: () -> Unit, private val context: Context, private val owner: NewspaperItemClickHandler, private val service: Service, private val allowPrompt: Boolean) : SubscriptionRepository.RefreshCallback {
    override fun onSuccess() {
        callback()
    }

    override fun onError(errorMessage: String?) {
        // Cancel still runs the callback, so the open goes ahead without refreshed data; retry
        // passes the same owner, service, prompt flag and callback to ServiceCompletionListener.
        AlertDialog.Builder(context)
            .setTitle(R.string.error_network_error)
            .setMessage(errorMessage)
            .setPositiveButton(
                R.string.btn_retry,
                ServiceCompletionListener(owner, context, service, allowPrompt, callback)
            )
            .setNegativeButton(R.string.btn_cancel) { _, _ -> callback() }
            .show()
    }
}
