/*
 * Shared base for article navigators. Subclasses move through articles and sections, and each move
 * goes through publishArticleEvent. That method starts a BackgroundLoadTask for the event's
 * article on the io scheduler, hands its result to the main thread, and pushes the event to
 * articleEvents without waiting. Three BehaviorSubjects hold the latest issue listener, article
 * event and bitmap for late subscribers, and disposables collects the pending loads.
 */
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

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseNavigator {

    /**
     * The default gate is ReaderModule.acceptAll, whose allows returns true for every article.
     */
    public ArticleGate articleFilter = ReaderModule.acceptAll;

    /**
     * Looked up from the app instance each time a navigator is constructed.
     */
    public ImagePicker tracker = PressReaderApp.getInstance().licenseProvider.get();

    public BehaviorSubject<ArticleListener> issueEvents = BehaviorSubject.create();

    public BehaviorSubject<ArticleChangedEvent> articleEvents = BehaviorSubject.create();

    public BehaviorSubject<Bitmap> bitmapEvents = BehaviorSubject.create();

    /**
     * Holds every load started by publishArticleEvent, so disposing it cancels loads still in
     * flight.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public final void publishArticleEvent(ArticleChangedEvent event) {
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new androidx.fragment.app.u_2(this, 27),
                ActionConsumer.errorLogger);
        new SingleFromCallable<>(new BackgroundLoadTask(this, event.article, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);

        // Emitted right away, without waiting for the load, which finishes later on the io
        // scheduler.
        articleEvents.onNext(event);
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
