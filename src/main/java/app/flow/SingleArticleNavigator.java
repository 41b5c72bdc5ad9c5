package app.flow;

import app.article.events.ArticleChangedEvent;
import app.article.events.ReloadCause;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.state2.Article;
import app.state2.ArticleGroup;

import java.util.List;
import java.util.Locale;

/**
 * Navigator for a single article, so it has no sections and has nowhere to move.
 */
public final class SingleArticleNavigator extends BaseNavigator {

    public final Article article;

    public SingleArticleNavigator(app.issue2.Article article) {
        super();
        // The loaded app config, if any, gives the radio base URL; with none there is no audio.
        AppConfig config = AppConfig.getConfigSubject().getValue();
        this.article = new Article(
                config != null ? config.serviceCode : null,
                article
        );
        // A listener is published at once because this navigator has no issue load to wait for.
        this.issueEvents.onNext(new NoOpArticleListener());
    }

    @Override
    public final String getLanguageIso() {
        app.issue2.Article sourceArticle = this.article.sourceArticle;
        String language = sourceArticle != null ? sourceArticle.language : null;

        // English is the fallback when the source article or its language is missing.
        return language != null
                ? language
                : Locale.ENGLISH.getLanguage();
    }

    @Override
    public final int getArticleIndex() {
        return 0;
    }

    @Override
    public final int getSectionIndex() {
        return 0;
    }

    @Override
    public final List<ArticleGroup> getSections() {
        // Null stands for having no section structure; callers must not expect an empty list.
        return null;
    }

    @Override
    public final List<Article> getArticlesInSection(int i) {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return PressReaderApp.getInstance().getServerConfig().isUseLocalTts();
    }

    @Override
    public final void reloadArticle() {
        publishArticleEvent(new ArticleChangedEvent(article, ReloadCause.INSTANCE));
    }

    @Override
    public final void saveState() {
        // no op: there is only 1 article
    }

    @Override
    public final void moveForward() {
        // no op: there is only 1 article
    }

    @Override
    public final void nextSection() {
        // no op: there is only 1 article
    }

    @Override
    public final void previousArticle() {
        // no op: there is only 1 article
    }

    @Override
    public final void previousSection() {
        // no op: there is only 1 article
    }

    @Override
    public final void goToSection(int index) {
        // no op: there is only 1 article
    }

    @Override
    public final void resumeAdvance() {
        // no op: there is only 1 article
    }
}
