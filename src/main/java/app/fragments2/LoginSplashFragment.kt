package app.fragments2

import android.os.Bundle
import android.view.View

/**
 * The splash that offers sign-in from the start.
 */
class LoginSplashFragment : SplashFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAuthorization()
    }
}
