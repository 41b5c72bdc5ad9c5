package app.settings

import timber.log.Timber

private suspend fun SettingsAllViewModel.updateService(name: String) {
    loading.value = true
    try {
        debugRepository.setServerMode(name)
    } catch (e: Exception) {
        Timber.d(e)
    }
    loading.value = false
}
