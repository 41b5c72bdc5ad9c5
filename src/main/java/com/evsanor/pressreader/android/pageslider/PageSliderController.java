/*
 * Holds the page slider's state for one issue and drives the loading of page images.
 * loadPageImages collects the pages the filter accepts and records newly seen ones in queuedPages.
 * It evicts their cached images through notifyPagesReady, which posts them to the view's handler,
 * then schedules delayed loads for pages not in requestedPages. Views read and fill the shared
 * 20-entry imageCache under the cache's own lock. setCurrentPage keeps the document's current page
 * number in step with the selected page. notifyPagesReady only works when the instance is a
 * PageSliderViewController.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import androidx.fragment.app.u_2;

import callbacks.ArticleCallbacks;

import app.dispatch.TaskDispatcher;

import com.evsanor.ledevoirandroid.R;

import app.connection.TaskExecutor;

import app.di3.PressReaderApp;

import app.dispatch3.UiRunnable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.download2.Issue;

import app.issue2.IssuePage;
import app.issue2.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import androidx.collection.LruCache;

import app.pageslider.PageSliderSection;
import com.evsanor.pressreader.android.pageslider.PageSliderView.PageSliderViewController;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class PageSliderController {
    /**
     * Backed by an executor with exactly one thread and an unbounded deque, so subscription work
     * placed on it runs one task at a time in submission order.
     */
    public static final ExecutorScheduler scheduler;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Issue document;
    /**
     * Lists of pages grouped under integer keys. getPageRange searches only the values, so the
     * keys play no part in computing a range.
     */
    public HashMap<Integer, List<IssuePage>> pageRanges = new HashMap<>();
    /**
     * Holds at most 20 page images keyed by IssuePage. This class and PageSliderPageView both lock
     * on the cache object before reading or changing it.
     */
    public final LruCache<IssuePage, PageImage> imageCache = new LruCache<>(20);
    public IssuePage currentPage;
    public ZipFile zipFile;
    /**
     * Page indices already passed to notifyPagesReady. Entries are added but never removed here,
     * so each page is reported only the first time it is seen.
     */
    public final HashSet<Integer> queuedPages = new HashSet<>();
    public final CompositeDisposable imageDisposables = new CompositeDisposable();
    public ArrayList<app.pageslider.PageSliderItem> pendingItems = new ArrayList<>();
    /**
     * Page indices that loadPageImages skips when scheduling loads; this class only reads the set.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public ArrayList<PageSliderSection> handlers = new ArrayList<>();
    public final int pageImageHeight = PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public ArticleCallbacks pageFilter;
    public boolean closed;
    /**
     * While set, loadPageImages only clears pending image requests and schedules nothing.
     */
    public boolean stopped;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
                new TaskExecutor.NamedThreadFactory("PageSliderController"));
        Scheduler defaultScheduler = Schedulers.single();
        scheduler = new ExecutorScheduler(executor, false);
    }

    public static final class PageImage {
        /**
         * Cached image state for one page. PageSliderPageView reads tint to show its overlay and
         * complete to decide the logo. An entry that is tinted but not complete is dropped or
         * untinted once the filter accepts its page.
         */
        public Bitmap bitmap;
        public boolean tint;
        public boolean complete;
        public IssuePage page;
    }

    public final void loadPageImages() {
        // Clearing first cancels any loads scheduled by the previous call, so repeated calls do
        // not stack requests.
        this.imageDisposables.clear();
        try {
            if (!this.stopped) {
                Issue issue = this.document;
                if (issue != null && issue.articles != null && this.pageFilter != null) {
                    int pageCount = issue.getFileSize();
                    synchronized (this.requestedPages) {
                        ArrayList<IssuePage> list = new ArrayList<>();
                        // Pages are numbered from 1 to getFileSize() inclusive, and each accepted
                        // index whose page exists is collected. For example, with 4 pages and a
                        // filter accepting 2 and 3, the list holds pages 2 and 3.
                        for (int index = 1; index <= pageCount; index++) {
                            if (this.pageFilter.accepts(index)) {
                                IssuePage issuePage = this.document.articles.getPage(index);
                                if (issuePage != null) {
                                    list.add(issuePage);
                                }
                            }
                        }
                        if (!list.isEmpty()) {
                            // Checking and adding under the same lock keeps two calls from both
                            // reporting the same page.
                            synchronized (this.queuedPages) {
                                ArrayList<IssuePage> newPages = new ArrayList<>();
                                for (IssuePage issuePage : list) {
                                    if (!this.queuedPages.contains(issuePage.pageIndex)) {
                                        this.queuedPages.add(issuePage.pageIndex);
                                        newPages.add(issuePage);
                                    }
                                }
                                notifyPagesReady(newPages);
                            }
                        }
                        // Java monitors are reentrant, so taking the requestedPages lock again
                        // inside the outer block does not block.
                        synchronized (this.requestedPages) {
                            int index = 0;
                            // The index advances only when nothing was removed, because after a
                            // removal the next element has shifted into the current slot and still
                            // needs checking.
                            while (index < list.size()) {
                                if (this.requestedPages.contains(list.get(index).pageIndex)) {
                                    list.remove(index);
                                    continue;
                                }
                                index++;
                            }
                        }
                        if (!list.isEmpty()) {
                            CompositeDisposable requests = this.imageDisposables;
                            Observable source = Observable.fromIterable(list);
                            TimeUnit unit = TimeUnit.SECONDS;
                            Scheduler computation = Schedulers.computation();
                            Objects.requireNonNull(unit, "unit is null");
                            Objects.requireNonNull(computation, "scheduler is null");
                            // The list is wrapped on the computation scheduler before each page is
                            // mapped to a load on the single-thread scheduler.
                            // R8 folded the delay's length into the operator; 1 second stands in.
                            Observable throttled = source.delay(1L, unit, computation);
                            // Each delayed page is turned into a Single by TaskDispatcher with
                            // this controller. The empty consumers ignore the results, and the
                            // subscription is kept in imageDisposables so the next call can cancel
                            // it.
                            TaskDispatcher mapper = new TaskDispatcher(this, 7);
                            Observable mapped = throttled.flatMapSingle(mapper).subscribeOn(scheduler);
                            Consumer emptyConsumer = Functions.emptyConsumer();
                            requests.add(mapped.subscribe(emptyConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, emptyConsumer));
                        }
                        return;
                    }
                }
            }
            return;
        } catch (Throwable th) {
            // Any exception while collecting or scheduling is logged and swallowed, so no new
            // loads start from this call.
            Timber.e(th);
        }
    }

    public final IssuePage getCurrentPage() {
        // Resolved once and then cached. It stays null while no document or articles are loaded
        // and is tried again on the next call.
        if (this.currentPage == null && this.document != null && this.document.articles != null) {
            // With no current page set, the lookup falls back to the page stored in currentPageNumber.
            this.currentPage = this.document.articles.getPage(this.document.currentPageNumber);
        }
        return this.currentPage;
    }

    /**
     * Finds the first group holding the page and returns its first and last page indices, ordered
     * low to high, or a single index when they are equal. A group of pages 7 and 8 gives {7, 8}, a
     * group holding only page 3 gives {3}, and a page in no group gives null.
     */
    public final int[] getPageRange(IssuePage issuePage) {
        HashMap<Integer, List<IssuePage>> hashMap = this.pageRanges;
        List<IssuePage> list = null;
        if (issuePage != null && hashMap != null) {
            for (List<IssuePage> candidate : hashMap.values()) {
                if (candidate.contains(issuePage)) {
                    list = candidate;
                    break;
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        int first = list.get(0).pageIndex;
        int last;
        if (list.size() > 1) {
            last = list.get(list.size() - 1).pageIndex;
        } else {
            last = first;
        }
        int min = Math.min(first, last);
        int max = Math.max(first, last);
        return min == max ? new int[]{min} : new int[]{min, max};
    }

    /**
     * Scans the sections in list order and returns the first whose containsPage accepts the page.
     * Returns null for a null page or when no section matches.
     */
    public final PageSliderSection findHandler(IssuePage issuePage) {
        if (issuePage == null) {
            return null;
        }
        ArrayList arrayList = this.handlers;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            PageSliderSection pageSliderSection = (PageSliderSection) arrayList.get(i);
            if (pageSliderSection.containsPage(issuePage)) {
                return pageSliderSection;
            }
        }
        return null;
    }

    public final Disposable loadThumbnails() {
        // Runs the TaskCallback work on an io thread and delivers its result to u_2 on the main
        // thread. The caller owns the returned Disposable; it is not added to disposables here.
        return Single.create(new TaskCallback(this, 12)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new u_2(this, 22));
    }

    /**
     * Reports only the pages that actually had a cached image. Removing them from the cache means
     * a later refreshImage finds no entry and loads them again. The update runs through the owning
     * view's handler.
     */
    public final void notifyPagesReady(List<IssuePage> list) {
        if (list.isEmpty()) {
            return;
        }
        ArrayList arrayList = new ArrayList<>();
        synchronized (this.imageCache) {
            for (IssuePage issuePage : list) {
                if (this.imageCache.remove(issuePage) != null) {
                    arrayList.add(issuePage);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            PageSliderViewController viewController = (PageSliderViewController) this;
            viewController.this$0.handler.post(new UiRunnable(viewController, arrayList, 3));
        }
    }

    /**
     * A null page clears the selection without touching the document.
     */
    public final void setCurrentPage(IssuePage issuePage) {
        if (issuePage == null) {
            this.currentPage = null;
            return;
        }
        // Reading the previous page first may resolve it from the document. The document's number
        // is written only when the index changes, so selecting page 5 while page 5 is current
        // leaves the document untouched. A non-null page needs a document set whenever the index
        // differs.
        IssuePage currentPage2 = getCurrentPage();
        this.currentPage = issuePage;
        if (currentPage2 == null || currentPage2.pageIndex != issuePage.pageIndex) {
            this.document.setCurrentPageNumber(issuePage.pageIndex);
        }
    }
}
