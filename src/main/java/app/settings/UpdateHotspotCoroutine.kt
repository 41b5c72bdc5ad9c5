package app.settings

private suspend fun SettingsAllViewModel.updateHotspot(isChecked: Boolean) {
    loading.g(true)
    // Any exception from requestMirovik skips the next line and leaves loading set to true.
    hotspotState.g(mirovikControl.requestMirovik(isChecked))
    loading.g(false)
}
