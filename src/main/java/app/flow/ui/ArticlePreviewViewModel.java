/*
 * Holds what an article preview needs: the layout manager and app configuration passed in, plus
 * the translation presenter taken from the application singleton when the view model is built. The
 * remaining public fields are not set here and stay null until other code assigns them. When the
 * view model is cleared, only the TalveRex presenter is released, and only if it was assigned.
 */
package app.flow.ui;

import androidx.lifecycle.ViewModel;

import app.talverex.ArticleCommentListener;
import app.talverex.TalveRexPresenter;
import app.collections2.ArticleAdapter;
import app.di3.PressReaderApp;
import app.issue2.Article;
import app.reading.article.ImagePicker;
import app.settings2.AppConfig;
import app.translation.AutoTranslationPresenter;

import callbacks.ArticleCallbacks;

import articles.events.HomeFeedListener;

import kotlin.jvm.internal.Intrinsics;

public final class ArticlePreviewViewModel extends ViewModel {
    public final AutoTranslationPresenter translationController;
    public final ImagePicker layoutManager;
    public final AppConfig settings;
    /**
     * Starts null; the constructor never sets this or the fields below it.
     */
    public Article imageLoader;
    public HomeFeedListener homeFeedListener;
    public ArticleAdapter contentLoader;
    public ArticleCommentListener articleListener;
    public ArticleCallbacks dataStore;
    public TalveRexPresenter talveRexPresenter;

    public ArticlePreviewViewModel(ImagePicker articlePreviewLayoutManager, AppConfig appConfiguration) {
        super();
        // Both arguments are required, and a null fails construction at once.
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.layoutManager = articlePreviewLayoutManager;
        this.settings = appConfiguration;
        // Read once at construction, so a later change to this app-wide value does not reach an
        // existing view model.
        AutoTranslationPresenter instance = PressReaderApp.getInstance().cacheManager;
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance().translationController");
        this.translationController = instance;
    }

    @Override
    public final void onCleared() {
        TalveRexPresenter talveRexPresenter = this.talveRexPresenter;
        // talveRexPresenter may never have been assigned, in which case clearing has nothing to
        // release.
        if (talveRexPresenter != null) {
            talveRexPresenter.release();
        }
    }
}
