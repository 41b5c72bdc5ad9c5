/*
 * Handles a dialog button click in one of three ways chosen by the kind code fixed at
 * construction, casting owner and state back to the types that branch expects. Kind 0 and the
 * default branch share a once-only guard: a Holder<Boolean> flag is set on the first click, so
 * later clicks return before dismissing or notifying again. Kind 1 reads a typed command from an
 * EditText, runs it against the settings repository of a SettingsFragment, and then dismisses the
 * dialog.
 */
package app.auth

import android.content.DialogInterface
import android.widget.EditText
import app.catalog.ui2.CatalogEvent
import app.catalog.ui2.OrderTipsHost
import app.connection.Holder
import app.di3.PressReaderApp
import app.navigation.Navigator
import app.settings.ClearCacheAction
import app.settings.SettingsFragment

class DialogClickListener : DialogInterface.OnClickListener {

    /**
     * Untyped so one class can serve every kind; onClick casts it to DeviceAuthorizer, EditText or
     * OrderTipsHost depending on kind.
     */
    private val owner: Any
    private val state: Any
    /**
     * Any value other than 0 or 1 takes the else branch, as the 2 set by the first constructor
     * does.
     */
    private val kind: Int


    /**
     * Typed shortcut for the OrderTipsHost case; kind 2 routes onClick to the else branch.
     */
    constructor(state: Holder<Boolean>, owner: OrderTipsHost) {
        this.owner = owner
        this.state = state
        kind = 2
    }


    constructor(owner: Any, state: Any, kind: Int) {
        this.owner = owner
        this.state = state
        this.kind = kind
    }

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val authorizer = owner as DeviceAuthorizer
                val flag = state as Holder<Boolean>
                // A set flag means an earlier click already handled this dialog, so nothing runs
                // twice.
                if (flag.value) return
                flag.value = true
                di.dismiss()
                authorizer.dispose()
            }
            1 -> {
                val commandInput = owner as EditText
                val fragment = state as SettingsFragment
                val cmd = commandInput.text.toString().trim()
                val controller = fragment.viewModel.settingsRepository
                val resetActivation = ClearCacheAction(fragment)

                // Any command beginning with "set " collapses to "set" so it matches a single
                // branch; unrecognised commands match nothing and only dismiss.
                when (if (cmd.startsWith("set ")) "set" else cmd) {
                    "open device_management" -> {
                        PressReaderApp.getInstance().navigator.openAuthorizationFragment(Navigator.getCurrentFragment(fragment.context), null, true)
                    }
                    "do crash" -> throw RuntimeException()
                    "set" -> {
                        // Reached for "set" alone or "set key value"; without both key and value
                        // nothing is stored.
                        val split = cmd.split("\\s+".toRegex())
                        if (split.size >= 3) {
                            val key = split[1]
                            val value = split[2]
                            if ("subscription_country" == key) {
                                controller.setSubscriptionCountry(value)
                            } else {
                                controller.setPreferenceValue(key, value)
                            }
                        }
                    }
                    "debug_rate" -> {
                        val ctr = controller
                        ctr.setDebugRate()
                    }
                    "do screenlock" -> {
                        controller.toggleScreenLock()
                    }
                    "do reset_activation" -> {
                        resetActivation.invoke()
                    }
                }
                di.dismiss()
            }
            else -> {
                val flag = state as Holder<Boolean>
                val host = owner as OrderTipsHost
                if (flag.value) return
                flag.value = true
                di.dismiss()
                host.dispatch(CatalogEvent.OnCancel.INSTANCE)
            }
        }
    }
}
