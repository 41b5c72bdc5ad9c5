package app.settings

private suspend fun SettingsAllViewModel.updateHotspot(isChecked: Boolean) {
    loading.value = true
    // Any exception from requestMirovik skips the next line and leaves loading set to true.
    hotspotState.value = mirovikRepository.requestMirovik(isChecked)
    loading.value = false
}
