/*
 * RxJava Action that, when run, syncs one service's items in the library with the server, passing
 * two new empty lists; the last argument is true unless forceRefresh was requested.
 */
package app.download2;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public final class ServiceItemsLoader implements Action {
    public final MyLibraryCatalog library;
    public final Service service;
    public final boolean forceRefresh;

    public ServiceItemsLoader(MyLibraryCatalog library, Service service, boolean forceRefresh) {
        this.library = library;
        this.service = service;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        this.library.syncWithServer(this.service, new ArrayList<>(), new ArrayList<>(), !this.forceRefresh);
    }
}
