/*
 * The loader keeps two maps keyed by filter, filled together by load and emptied together by
 * clear. refresh copies the callbacks map, clears everything and loads each filter again. As long
 * as a filter has a kept state, load returns that state and neither subscribes again nor stores
 * the new callback.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.catalog.Newspaper;
import app.catalog3.ResultConsumer;
import app.connection.Resource;
import app.di3.PressReaderApp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the newspapers of catalog filters and keeps each result by its filter: a load answers at
 * once with what is kept (loading while the request runs) and tells the callback when it is done.
 */
public final class ContentLoader {
    public final HashMap<NewspaperFilter, Resource<List<Newspaper>>> cache = new HashMap<>();
    /**
     * Holds the callback from the first load of each filter only; a later load returns early, so
     * its callback is never stored or called.
     */
    public final HashMap<NewspaperFilter, Function1<? super Resource<List<Newspaper>>, Unit>> callbacks = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final Resource<List<Newspaper>> load(NewspaperFilter filter, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
        Resource<List<Newspaper>> cached = cache.get(filter);
        // Any kept state, Loading included, ends the call here, so two quick loads of one filter
        // make a single request.
        if (cached != null) {
            return cached;
        }
        Resource<List<Newspaper>> loading = new Resource.Loading<>(null, false);
        // Loading is stored before subscribing, so calls that arrive meanwhile take the early
        // return.
        cache.put(filter, loading);
        callbacks.put(filter, completion);
        disposables.add(PressReaderApp.getInstance().getCatalog().observeNewspapers(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newspapers -> {
                    Resource<List<Newspaper>> result = new Resource.Success<>(newspapers, false);
                    cache.put(filter, result);
                    completion.invoke(result);
                }, new ResultConsumer(loading, this, filter, completion, 2)));
        return loading;
    }

    public final Resource<List<Newspaper>> loadNewspapers(NewspaperFilter filter, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
        return load(filter, completion);
    }

    public final Resource<List<Newspaper>> loadFiltered(NewspaperFilter filter, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
        return load(filter, completion);
    }

    /** Loads every filter loaded before again, telling the same callbacks. */
    public final void refresh() {
        // Copied first because clear empties callbacks.
        Map<NewspaperFilter, Function1<? super Resource<List<Newspaper>>, Unit>> loaded = new HashMap<>(callbacks);
        clear();
        // Each load puts its filter back into both maps and starts a new request.
        for (NewspaperFilter filter : new ArrayList<>(loaded.keySet())) {
            load(filter, loaded.get(filter));
        }
    }

    /** Forgets the results and stops the requests running. */
    public final void clear() {
        // clear disposes the running subscriptions but leaves the container usable, so load can
        // add to it afterwards.
        disposables.clear();
        cache.clear();
        callbacks.clear();
    }

    public final void release() {
        // Release is the same as clear, so the loader still works afterwards.
        clear();
    }
}
