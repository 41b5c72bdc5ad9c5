/*
 * Maps each Service into a Completable that runs ServiceItemsLoader for the library on the io
 * scheduler; onErrorComplete turns an error from that load into completion instead of passing it
 * on.
 */
package app.download2;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class ServiceDownloadMapper implements Function {
    public final MyLibraryCatalog library;
    public final boolean forceRefresh;

    @Override
    public Object apply(Object next) {
        Service service = (Service) next;
        return Completable.fromAction(new ServiceItemsLoader(library, service, forceRefresh))
                .subscribeOn(Schedulers.io()).onErrorComplete();
    }

    public ServiceDownloadMapper(final MyLibraryCatalog library, boolean forceRefresh) {
        this.library = library;
        this.forceRefresh = forceRefresh;
    }
}
