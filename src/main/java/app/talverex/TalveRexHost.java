/*
 * Adapter through which TalveRexPresenter queries and notifies ArticlePresenter. It reports the
 * view's reading source and the pending item, and rebinds the view on search. Article open events
 * go to showInfo and article view events to showTranslation. Close and ad events are ignored.
 */
package app.talverex;

import android.view.View;

import app.issue2.Article;
import app.libraryversion.TaggedHolder;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import homefeed.FeedProvider;

public final class TalveRexHost
        implements TalveRexPresenter.TalveRexListener {
    public final ArticlePresenter presenter;

    public TalveRexHost(final ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Never returns null: a missing view or a null mode both become ReadingSource.None.
     */
    @Override
    public final ReadingSource currentSource() {
        ArticleDetailsView invoke = this.presenter.articleViewProvider.invoke();
        ReadingSource sectionType;
        if (invoke != null) {
            sectionType = invoke.getMode();
        } else {
            sectionType = null;
        }
        return sectionType == null ? ReadingSource.None : sectionType;
    }

    /**
     * Returns the FeedProvider when one exists, otherwise the current Article, so the runtime type
     * differs. With no helper it throws if no article was shown.
     */
    @Override
    public final Object pendingArticle() {
        Object obj;
        ArticlePresenter articlePresenter = this.presenter;
        FeedProvider helper                = articlePresenter.libraryHelper;
        if (helper == null) {
            obj = articlePresenter.getCurrentArticle();
        } else {
            obj = helper;
        }
        return obj;
    }

    /**
     * The query is ignored; the view is rebound with all of its own current fields, including mode
     * and translated language.
     */
    @Override
    public final void onSearch(final String query) {
        ArticleDetailsView invoke = this.presenter.articleViewProvider.invoke();
        if (invoke != null) {
            invoke.bindArticle(invoke.article, invoke.service, invoke.documentId, invoke.selectedImage, invoke.mode, invoke.translatedLanguage);
        }
    }

    @Override
    public final void onArticleOpen(Article local) {
        this.presenter.showInfo(local);
    }

    @Override
    public final void onArticleView(final Article article, final View view) {
        this.presenter.showTranslation(article);
    }

    @Override
    public final void onArticleClose(final Article article) {
    }

    @Override
    public final void onAdClick(TaggedHolder taggedHolder) {

    }
}
