/*
 * Holds the highlight state for one page view: the current page and rectangles, two small LRU
 * caches that WordHighlightLoader reads and fills, and handles to the running load. wordCache
 * keeps the words of one page, and rectCache keeps three computed results. Every access in the
 * shown code locks the cache object itself. clear() drops everything so that a new page or query
 * starts fresh.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import app.issue2.IssuePage;
import app.issue2.SectionLabel;
import app.reader.views.WindowUtils;

import java.util.List;
import androidx.collection.LruCache;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.subjects.PublishSubject;

/**
 * Highlights list cache.
 *
 */
public final class PageHighlightState {

    /**
     * Page request parameters.
     */
    public IssuePage page;

    /**
     * Current rendered highlights.
     */
    public List<RectF> highlights;

    /**
     * Whole page words index.
     */
    public final LruCache<String, List<SectionLabel>> wordCache = new LruCache < > (1);

    /**
     * Calculated RectFs for highlights.
     */
    public final LruCache<String, List<RectF>> rectCache = new LruCache < > (3);

    /**
     * Created once here; clear() leaves it untouched.
     */
    public final PublishSubject<String> keyedLocks = PublishSubject.create();

    /**
     * Currently running load task.
     */
    public CallbackCompletableObserver loadTask;

    /**
     * Subscription for highlights loading.
     */
    public Disposable subscription;

    /**
     * Disposes the subscription before the load task, then forgets page and highlights. Each cache
     * is passed to cancelSafely while holding the same lock the loader uses, so the call cannot
     * interleave with the loader's get or put.
     */
    public void clear() {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;

        if (loadTask != null) {
            DisposableHelper.dispose(loadTask);
        }
        loadTask = null;

        page = null;
        highlights = null;

        synchronized (rectCache) {
            WindowUtils.cancelSafely(rectCache);
        }
        synchronized (wordCache) {
            WindowUtils.cancelSafely(wordCache);
        }

    }

}
