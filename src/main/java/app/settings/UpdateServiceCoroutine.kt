package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.updateService(name: String) {
    loading.g(true)
    try {
        debugControl.setServerMode(name)
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.g(false)
}
