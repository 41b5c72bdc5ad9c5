/*
 * Sets the debug-mode switch's checked state to each latest value of the Boolean flow.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun Flow<Boolean>.collectSwitchState(fragment: SettingsFragment) = collectLatest {
    fragment.binding.sectionDebug.itemDebugMode.setChecked(it)
}
