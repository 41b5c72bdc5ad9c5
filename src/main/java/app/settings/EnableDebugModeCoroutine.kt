/*
 * Sets debug mode through debugRepository while loading is true; exceptions are only logged, so
 * loading still resets.
 */
package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.enableDebugMode(enable: Boolean) {
    loading.value = true
    try {
        debugRepository.setDebugMode(enable)
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.value = false
}
