package app.fragments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.ledevoirandroid.R
import oem.OemDialogController

/**
 * The launch screen that Main keeps over its content until the splash steps are done: a progress
 * indicator while loading, the sign-in button when the splash asks for authorization.
 */
open class SplashFragment : OemDialogController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_splash, container, false)

    fun showLoading() {
        view?.findViewById<View>(R.id.splash_progress)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.splash_sign_in)?.visibility = View.GONE
    }

    fun showAuthorization() {
        view?.findViewById<View>(R.id.splash_progress)?.visibility = View.GONE
        view?.findViewById<View>(R.id.splash_sign_in)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { (listener as? GdprConsentFragment.Listener)?.onIdle() }
        }
    }
}
