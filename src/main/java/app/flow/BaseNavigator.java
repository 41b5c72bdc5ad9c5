package app.flow;

import android.graphics.Bitmap;

import app.article.events.ArticleChangedEvent;
import app.di3.PressReaderApp;
import app.issue.BackgroundLoadTask;
import app.params.ActionConsumer;
import app.radio.ArticleGate;
import app.reading.article.ImagePicker;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.state2.ArticleListener;

import java.util.List;

import jo.n_2;

public abstract class BaseNavigator {

    /**
     * The default filter accepts every article.
     */
    public ArticleGate articleFilter = ReaderModule.acceptAll;

    public ImagePicker tracker = PressReaderApp.getInstance().licenseProvider.get();

    public to.a_2<ArticleListener> issueEvents = new to.a_2<>();

    public to.a_2<ArticleChangedEvent> articleEvents = new to.a_2<>();

    public to.a_2<Bitmap> bitmapEvents = new to.a_2<>();

    public yn.a_2 disposables = new yn.a_2();

    /**
     * Every article change goes through here: a background load is started for the event's
     * article, and then listeners get the event right away without waiting for it.
     */
    public final void publishArticleEvent(ArticleChangedEvent event) {
        do_.g_2 observer = new do_.g_2<>(
                new androidx.fragment.app.u_2(this, 27),
                ActionConsumer.errorLogger);
        new n_2<>(new BackgroundLoadTask(this, event.article, 1))
                .F(so.a_2.c)
                .u(xn.a_2.a())
                .d(observer);
        // Tracked so the pending load can be disposed along with the navigator.
        disposables.a(observer);

        articleEvents.c(event);
    }

    public abstract String getLanguageIso();

    public abstract int getArticleIndex();

    public abstract int getSectionIndex();

    public abstract List<ArticleGroup> getSections();

    public abstract List<Article> getArticlesInSection(int i);

    public abstract void goToSection(int index);

    public abstract void moveForward();

    public abstract void nextSection();

    public abstract void previousArticle();

    public abstract void previousSection();

    public abstract boolean isAvailable();

    public abstract void reloadArticle();

    public abstract void saveState();

    public abstract void resumeAdvance();
}
