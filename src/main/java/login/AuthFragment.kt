/*
 * Runs the Auth0 web login inside an empty view, using the client id, domain, scope and audience
 * from the app's build parameters, and hands the outcome to AuthCallback.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.di3.PressReaderApp
import app.reading.fragments.BaseDialogFragment
import app.settings2.AppConfig
import app.settings2.DeviceIdProvider
import com.auth0.android.Auth0
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.ledevoirandroid.R

class AuthFragment : BaseDialogFragment() {

    private var appConfig: AppConfig = PressReaderApp.getInstance().appConfiguration
    /**
     * Built at construction from appConfig, which must already be set; property initializers run
     * in declaration order, so it is.
     */
    private val account = Auth0(
        appConfig.oemBuildParams.auth0ClientId,
        appConfig.oemBuildParams.auth0Domain
    )
    private var settings: DeviceIdProvider = PressReaderApp.getInstance().generalInfo


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appConfig.oemBuildParams.run {
            // Runs each time the view is created, recreation included. An empty configured scope
            // falls back to openid profile email, and the audience is sent only when it is
            // non-empty.
            WebAuthProvider.login(account)
                .withScope(auth0Scope.ifEmpty { "openid profile email" })
                .apply { if (auth0Audience.isNotEmpty()) withAudience(auth0Audience) }
                .withScheme(requireActivity().getString(R.string.scheme))
                .start(requireActivity(), AuthCallback(this@AuthFragment))
        }
    }

    companion object {
        @JvmField val companion = this
    }

}
