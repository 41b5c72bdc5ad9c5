/*
 * Handles the outcome of a provider sign-in started from the web viewer. Errors are shown as an
 * alert unless the fragment is finishing. A result closes the fragment when the service is not
 * anonymous; otherwise the auth key goes on to authorize against the service's domain.
 */
package app.reading.fragments

import app.di3.PressReaderApp
import app.oauth.AuthMethod
import app.issue2.TaskCallback
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service

class ServiceAuthCallback(private val service: Service, private val fragment: WebViewerFragment, private val id: String):
    AuthMethod.Callback {
    override fun onError(message: String) {
        // Without a host activity there is nothing to show the alert in, so the error is dropped.
        val activity = fragment.activity ?: return
        if (!fragment.isFinishing()) {
            PressReaderApp.instance.license.buildSimpleAlert(activity, fragment.getString(R.string.error_dialog_title), message).show()
        }
    }

    override fun onResult(authKey: String, authorized: Boolean) {
        if (!service.isAnonymous) {
            fragment.finish()
            return
        }
        val authorizer = PressReaderApp.instance.navigator.createActivityHelper(fragment.requireActivity())
        authorizer.resultListener = ServiceCallback(authorized, id, fragment)
        authorizer.callback = TaskCallback(fragment, 9)
        authorizer.loadServicesAndAuthorize(authKey, service.domain)
    }
}
