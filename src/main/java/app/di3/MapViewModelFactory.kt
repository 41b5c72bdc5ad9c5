/*
 * Builds ViewModels for a ViewModelProvider from a map of providers, logging any provider failure
 * and rethrowing it wrapped in RuntimeException.
 */
package app.di3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import logging.Logger
import javax.inject.Provider

class MapViewModelFactory(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var vm = viewModels[modelClass]
        if (vm == null) {
            // The fallback takes the first subclass of modelClass in map order, so when several
            // subclasses are present the choice depends on the map's iteration order.
            vm = viewModels.entries.find { modelClass.isAssignableFrom(it.key) }?.value
            if (vm == null) {
                throw IllegalArgumentException("unknown model class $modelClass")
            }
        }
        try {
           return vm.get() as T
        } catch (e: Exception) {
            Logger.error(e)
            throw  RuntimeException(e)
        }
    }
}
