/*
 * Mirrors a Boolean flow onto the fragment's progress dialog: true shows a non-cancellable dialog,
 * false hides it.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun Flow<Boolean>.collectProgress(fragment: SettingsFragment) = collectLatest {
    when (it) {
        true -> fragment.showProgressDialog(isCancellable = false)
        false -> fragment.hideProgressDialog()
    }
}
