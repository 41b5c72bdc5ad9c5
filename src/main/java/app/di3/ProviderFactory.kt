/*
 * Lets one Provider class supply two different objects: the constructor used fixes type, and get()
 * branches on it, pulling each dependency from the stored providers and casting it to the type
 * that branch expects. Nothing is cached, so each get() call builds a new object and calls every
 * provider it reads again.
 */
package app.di3

import android.content.Context
import android.net.ConnectivityManager
import app.api.ServiceRequest
import app.books.BookCatalog
import app.filter2.SearchViewModel2
import app.connection.ResourceProvider
import app.catalog2.SearchViewModel
import app.info.AppInfoSource
import app.info.GeneralAppInfo
import app.network.ConnectivityChecker
import app.network.NetworkClient
import app.network.ServerConfig
import app.settings2.AppConfig
import java.util.Locale
import okhttp3.logging.HttpLoggingInterceptor
import javax.inject.Provider

// Serves two bindings: type 0 builds the NetworkClient, type 1 builds the SearchViewModel2
class ProviderFactory<T> : Provider<T> {

    /**
     * Set once by a constructor to 0 or 1; any value other than 0 takes the SearchViewModel2
     * branch.
     */
    private val type: Int
    /**
     * Holds the ContextModule for type 0, or the ResourceProvider's provider for type 1.
     */
    private val source: Any
    private val first: Provider<*>
    private val second: Provider<*>
    private val third: Provider<*>

    /**
     * In this constructor, first, second and third must yield Context, GeneralAppInfo and
     * ServerConfig in that order, or get() fails on a cast.
     */
    constructor(module: ContextModule, first: Provider<*>, second: Provider<*>, third: Provider<*>) {
        type = 0
        source = module
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        return when (type) {
            0 -> {
                val context = first.get() as Context
                val generalAppInfo = second.get() as GeneralAppInfo
                val serviceMapper = third.get() as ServerConfig
                // The host resolver ServiceRequest chose from RunOnceFlag when it was loaded.
                val appInfoSource: AppInfoSource = ServiceRequest.serverSelector
                // The service is looked up by its literal name; a null or other result makes the
                // cast throw.
                val manager = context.getSystemService("connectivity") as ConnectivityManager
                NetworkClient(
                    context,
                    appInfoSource,
                    ConnectivityChecker(manager),
                    serviceMapper,
                    generalAppInfo,
                    PressReaderApp.getInstance().serverConfig.pushId,
                    Locale.getDefault(),
                    context.packageName,
                    HttpLoggingInterceptor.Logger.DEFAULT
                )
            }

            else -> {
                val bookCatalog = second.get() as BookCatalog
                val searchFilters = first.get() as SearchViewModel
                val appConfig = third.get() as AppConfig
                // For type 1, source is the fourth constructor argument, so it must be a Provider
                // that yields a ResourceProvider.
                val resourceProvider = (source as Provider<*>).get() as ResourceProvider
                SearchViewModel2(searchFilters, bookCatalog, appConfig, resourceProvider)
            }
        } as T
    }

    constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>, fourth: Provider<*>) {
        // Argument order matters: first, second and third must yield SearchViewModel, BookCatalog
        // and AppConfig, or get() fails on a cast.
        type = 1
        this.first = first
        this.second = second
        this.third = third
        source = fourth
    }
}
