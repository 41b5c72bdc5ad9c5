/*
 * Holds a list of articles and a selected service as live data, plus disposables, for a
 * publications screen. When cleared, it calls the analytics tracker, disposes its own disposables,
 * and disposes the adapter's disposables if an adapter was attached.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import ui.ad.AdViewFactory;
import app.analytics2.CompositeAnalyticsTracker;
import app.collections2.ArticleAdapter;
import app.issue2.Article;
import io.reactivex.disposables.CompositeDisposable;

public final class PublicationsViewModel extends ViewModel {
    public final CompositeAnalyticsTracker analyticsService;
    public final AdViewFactory advertisementFramework;
    public final MutableLiveData<List<Article>> issues = new MutableLiveData<>();
    public final MutableLiveData<Service> services = new MutableLiveData<>();
    public final CompositeDisposable sessionTracker = new CompositeDisposable();
    /**
     * Set from outside after construction and may stay null, which onCleared checks.
     */
    public ArticleAdapter contentHolder;

    public PublicationsViewModel(CompositeAnalyticsTracker analyticsService,
                                 AdViewFactory advertisementFramework) {
        super();
        this.analyticsService = analyticsService;
        this.advertisementFramework = advertisementFramework;
        // Created but never kept
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    // Releases the resources held by this model
    @Override public final void onCleared() {
        analyticsService.trackAppStart();
        // After dispose, the composite disposes anything added later at once, so subscriptions
        // added after clearing do not stay active.
        sessionTracker.dispose();
        // Read into a local so the null check and the dispose call use the same reference.
        ArticleAdapter catalogContentHolder = this.contentHolder;
        if (catalogContentHolder != null) {
            catalogContentHolder.getDisposables().dispose();
        }
    }
}
