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

/**
 * The service switch as a coroutine body for launch; the third argument is the unused completion
 * slot of the compiled form.
 */
class UpdateServiceCoroutine(
    private val viewModel: SettingsAllViewModel,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.updateService(name)
}
