package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.enableDebugMode(enable: Boolean) {
    loading.g(true)
    try {
        debugControl.setDebugMode(enable)
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.g(false)
}
