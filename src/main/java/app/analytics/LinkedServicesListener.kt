package app.analytics

import android.content.Context
import android.content.SharedPreferences
import app.push.PushMessageHandler
import com.appboy.Appboy
import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Hands the push token to Braze (once per token, cached in the Braze storage) and lets Braze take
 * the pushes it sent.
 */
class LinkedServicesListener(
    private val context: Context,
    private val prefs: SharedPreferences
) : PushMessageHandler {

    override fun onTokenRefreshed(token: String) {
        BrazeTracker.setIfChanged(prefs, "push_token", token) {
            Appboy.getInstance(context).registerAppboyPushMessages(token)
        }
    }

    override fun handleMessage(message: RemoteMessage): Boolean =
        AppboyFirebaseMessagingService.handleBrazeRemoteMessage(context, message)
}
