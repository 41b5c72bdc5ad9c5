package login

import com.auth0.android.Auth0Exception
import com.auth0.android.callback.Callback
import logging.Logger

/**
 * The Auth0 web sign-in result for AuthFragment. This version has no exchange of Auth0
 * credentials for the service's auth key, so sign-in does not complete either way: the error is
 * logged and the fragment closes.
 */
class AuthCallback(private val fragment: AuthFragment) : Callback<Any?, Auth0Exception> {

    override fun onSuccess(result: Any?) {
        fragment.finish()
    }

    override fun onFailure(error: Auth0Exception) {
        Logger.tag("Auth0")
        Logger.error(error)
        fragment.finish()
    }
}
