package app.handlers

import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Consumer

/**
 * Reacts to a service the server no longer authorizes (kind 22: Main runs its authorization
 * check again).
 */
class ServiceEventHandler(private val target: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            22 -> (target as Main).showAuthorizationDialog()
            else -> throw IllegalStateException("No function of kind $kind")
        }
    }
}
