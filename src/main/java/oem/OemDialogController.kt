package oem

import app.reading.fragments.BaseController

/**
 * A controller that asks the user to confirm (the splash's consent dialog) and tells its listener
 * when they do.
 */
open class OemDialogController : BaseController() {
    @JvmField
    var listener: OemDialogListener? = null

    interface OemDialogListener {
        fun onConfirmed()
    }
}
