package app.settings

import app.di3.PressReaderApp
import app.callbacks.MultiplexFunction
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.Observable
import java.io.File

private suspend fun SettingsAllViewModel.moveNewspaper(dest: File) {
    loading.value = true
    // blocks until the move completes and yields the failure, if any
    val err = ObservableFlatMapCompletableCompletable(
        Observable.fromIterable(PressReaderApp.instance.storage.copyItems()),
        MultiplexFunction(dest, 6) as Function<Any, CompletableSource>, false
            )
            .subscribeOn(Schedulers.io())
            .blockingGet()
    loading.value = false
    err?.let { Timber.d(it) }
}

/**
 * The move as a coroutine body for launch; the third argument is the unused completion slot of
 * the compiled form.
 */
class MoveNewspaperCoroutine(
    private val viewModel: SettingsAllViewModel,
    private val dest: File,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.moveNewspaper(dest)
}
