/*
 * Dialog fragment adding nothing to BaseDialogFragment except an empty companion.
 */
package login

import app.reading.fragments.BaseDialogFragment

class LoginLauncherFragment : BaseDialogFragment() {

    companion object {
    }

}
