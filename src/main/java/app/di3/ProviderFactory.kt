package app.di3

import android.content.Context
import android.net.ConnectivityManager
import app.api.PrHostResolver
import app.books.BookCatalog
import app.callbacks.RunOnceFlag
import app.catalog2.SearchViewModel
import app.connection.ResourceProvider
import app.di3.ContextModule as NetworkModule
import app.filter2.SearchFilters
import app.info.AppInfoSource
import app.info.GeneralAppInfo
import app.network.ConnectivityChecker
import app.network.NetworkClient
import app.network.ServerConfig
import app.settings2.AppConfig
import java.util.Locale
import javax.inject.Provider

// Serves two bindings: type 0 builds the NetworkClient, type 1 builds the SearchViewModel
class ProviderFactory : Provider<Any> {

    private val type: Int
    private val source: Any
    private val first: Provider<*>
    private val second: Provider<*>
    private val third: Provider<*>

    constructor(module: NetworkModule, first: Provider<*>, second: Provider<*>, third: Provider<*>) {
        // For type 0 the module is kept in source but never read in get(); first, second and third
        // must yield Context, GeneralAppInfo and ServerConfig.
        type = 0
        source = module
        this.first = first
        this.second = second
        this.third = third
    }

    override fun get(): Any {
        return when (type) {
            0 -> {
                val context = first.get() as Context
                val generalAppInfo = second.get() as GeneralAppInfo
                val serviceMapper = third.get() as ServerConfig
                // Which AppInfoSource is used depends on RunOnceFlag at the moment get() runs, so
                // an earlier call can differ from a later one.
                val appInfoSource: AppInfoSource =
                    if (RunOnceFlag.initialized.get()) SdkAppInfo() else PrHostResolver()
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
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
                    SdkAppInfo()
                )
            }

            else -> {
                val bookCatalog = first.get() as BookCatalog
                val searchFilters = second.get() as SearchFilters
                val appConfig = third.get() as AppConfig
                // For type 1 source holds the fourth provider, which must yield a
                // ResourceProvider.
                val resourceProvider = (source as Provider<*>).get() as ResourceProvider
                SearchViewModel(bookCatalog, searchFilters, appConfig, resourceProvider)
            }
        }
    }

    constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>, fourth: Provider<*>) {
        // Argument order matters: first, second and third must yield BookCatalog, SearchFilters
        // and AppConfig, or get() fails on a cast.
        type = 1
        this.first = first
        this.second = second
        this.third = third
        source = fourth
    }
}
