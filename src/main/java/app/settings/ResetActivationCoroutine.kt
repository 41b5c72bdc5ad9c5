package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.resetActivation() {
    loading.value = true
    try {
        debugRepository.reset()
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.value = false
}
