package app.settings

import app.di3.PressReaderApp
import app.callbacks.MultiplexFunction
import io.n_2
import io.reactivex.schedulers.Schedulers as a_2
import timber.log.Timber
import io.reactivex.Observable as o_2
import java.io.File

private suspend fun SettingsAllViewModel.moveNewspaper(dest: File) {
    loading.g(true)
    // blocks until the move completes and yields the failure, if any
    val err = n_2(
        o_2.j(PressReaderApp.instance.storage.catalog),
        MultiplexFunction(dest, 6)
            )
            .x(a_2.io())
            .g()
    loading.g(false)
    err?.let { Timber.d(it) }
}
