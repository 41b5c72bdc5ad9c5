package app.fragments2

import android.content.Intent
import app.reading.fragments.ActivityResultHandler
import app.reading.fragments.BaseController
import oem.OemDialogController

/**
 * The splash that asks for the data consent; the screens it opens report their results to it,
 * and it hands them to its listener.
 */
class GdprConsentFragment : SplashFragment(), ActivityResultHandler {
    interface Listener : OemDialogController.OemDialogListener, ActivityResultHandler {
        fun onGdprAccepted()

        fun onIdle()

        fun finishHost()

        override fun onConfirmed() = onGdprAccepted()
    }

    override fun handleResult(fragment: BaseController, resultCode: Int, data: Intent?): Boolean =
        (listener as? Listener)?.handleResult(fragment, resultCode, data) ?: false
}
