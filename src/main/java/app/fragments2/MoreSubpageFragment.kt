package app.fragments2

import android.os.Bundle
import app.reading.fragments.BaseController

/**
 * A page opened inside the More screen; its close button tells the callback (c_2 kind 11).
 */
abstract class MoreSubpageFragment(args: Bundle? = null) : BaseController(args) {

    @JvmField var callback: Callback? = null

    interface Callback {
        fun onClose()
    }
}
