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

/**
 * The reset as a coroutine body for launch; the second argument is the unused completion slot of
 * the compiled form.
 */
class ResetActivationCoroutine(
    private val viewModel: SettingsAllViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.resetActivation()
}
