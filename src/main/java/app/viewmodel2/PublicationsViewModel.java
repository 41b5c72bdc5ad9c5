package app.viewmodel2;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.y0_2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import ui.ad.AdViewFactory;
import app.analytics2.CompositeAnalyticsTracker;
import app.collections2.ArticleAdapter;
import app.issue2.Article;
import rx.DisposableBag;

/**
 * Holds the lists observed by the publications screen and the disposables that must be released
 * when the model is cleared.
 */
public final class PublicationsViewModel extends y0_2 {
    public final CompositeAnalyticsTracker analyticsService;
    public final AdViewFactory advertisementFramework;
    public final h0_2<List<Article>> issues = new h0_2<>();
    public final h0_2<Service> services = new h0_2<>();
    public final DisposableBag sessionTracker = new DisposableBag();
    public ArticleAdapter contentHolder;

    public PublicationsViewModel(CompositeAnalyticsTracker analyticsService,
                                 AdViewFactory advertisementFramework) {
        super();
        this.analyticsService = analyticsService;
        this.advertisementFramework = advertisementFramework;
        // Created but never kept
        new h0_2<>();
        new h0_2<>();
    }

    // Releases the resources held by this model
    @Override public final void e() {
        analyticsService.trackAppStart();
        sessionTracker.dispose();
        ArticleAdapter catalogContentHolder = this.contentHolder;
        if (catalogContentHolder != null) {
            catalogContentHolder.itemDisposables.dispose();
            catalogContentHolder.loadDisposables.dispose();
        }
    }
}
