package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.resetActivation() {
    loading.g(true)
    try {
        debugControl.reset()
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.g(false)
}
