/*
 * Navigates a whole issue as groups of articles, keeping the position in issue.groupIndex and
 * issue.articleIndex. The constructor starts loading the issue content: from a TaskCallable when
 * local TTS is on and a context exists, otherwise from the repository. Moves that check
 * initialized do nothing while it is false. Each move updates the two indexes, then calls
 * publishArticleEvent with the new current article and a cause naming the move. saveState writes
 * the position and reading history to the newspaper_radio table.
 */
package app.flow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.analytics.TaskCallable;
import app.article.events.ArticleChangedEvent;
import app.article.events.IssueEndCause;
import app.article.events.NextArticleCause;
import app.article.events.NextSectionCause;
import app.article.events.PreviousArticleCause;
import app.article.events.PreviousSectionCause;
import app.article.events.ReloadCause;
import app.talverex.ArticleCommentListener;
import app.db.radio.NewspaperRadioDbAdapter;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.state2.IssueContent;
import app.state2.RadioPreconditions;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.internal.operators.single.SingleFromCallable;

import radio.NewspaperRadioFetcher;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class IssueNavigator extends BaseNavigator {

    public final Issue context;
    public final Service service;
    public final String issueId;
    public final Date issueDate;
    public final String languageIso;
    public final RadioPreconditions issueLoader;

    /**
     * Starts false. Moves that check it do nothing, and getSections returns null, while it stays
     * false.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public IssueContent issue;

    public IssueNavigator(
            Issue context,
            Service service,
            NewspaperRadioFetcher repository,
            String languageIso,
            String issueId,
            Date issueDate,
            RadioPreconditions issueLoader
    ) {
        super();
        this.context = context;
        this.service = service;
        this.languageIso = languageIso;
        this.issueId = issueId;
        this.issueDate = issueDate;
        this.issueLoader = issueLoader;
        // isAvailable reads the context field, so the assignments above must come before the
        // branch below.
        Single loader;
        // Load from the issue when available, otherwise from the repository
        if (isAvailable()) {
            // Runs on the computation scheduler, and errors pass through a_2.logErrors before
            // reaching the observer.
            loader = new SingleFromCallable<>(new TaskCallable(context, service, 3))
                    .subscribeOn(Schedulers.computation())
                    .compose(android.support.v4.media.a_2.logErrors);
        } else {
            loader = repository.fetchRadio(issueId, issueDate, service);
        }

        // Both the result and the error go to this navigator's callbacks. The observer is kept in
        // disposables, so disposing them drops a load that is still running.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new NavigatorLoadConsumer(this, 0),
                new NavigatorCallback(this, 0)
        );
        loader.subscribe(observer);
        disposables.add(observer);
    }

    public final void formatDateLabel(IssueContent content, String issueId, Date issueDate) {
        if (content == null) return;
        String.format("%1$s (%2$s)", issueId, new SimpleDateFormat("dd MMM yyyy", Locale.US).format(issueDate));
    }

    @Override
    public final boolean isAvailable() {
        // Needs both the server's local-TTS flag and a non-null context, while
        // SingleArticleNavigator checks only the flag.
        return PressReaderApp.getInstance().getServerConfig().isUseLocalTts() && context != null;
    }

    @Override
    public final String getLanguageIso() {
        // Prefers the language given to the constructor, then the loaded issue's language, and
        // otherwise returns empty.
        return languageIso != null ? languageIso : (initialized.get() ? issue.languageIso : "");
    }

    @Override
    public final void reloadArticle() {
        publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), ReloadCause.INSTANCE));
    }

    @Override
    public final int getSectionIndex() {
        // Precondition: issue must already be loaded, because unlike the moves these getters do
        // not check initialized.
        return issue.groupIndex;
    }

    @Override
    public final int getArticleIndex() {
        return issue.articleIndex;
    }

    @Override
    public final List<ArticleGroup> getSections() {
        return initialized.get() ? issue.groups : null;
    }

    @Override
    public final List<Article> getArticlesInSection(int section) {
        ArrayList articles;
        articles = null;

        // Reads the group by index, and a null entry gives a null result rather than an empty
        // list.
        ArticleGroup group = (ArticleGroup)issue.groups.get(section);
        if (group != null) {
            articles = group.articles;
        }

        return articles;
    }

    @Override
    public final void resumeAdvance() {
        // Calls advance directly, so at the last article it emits nothing, whereas moveForward
        // emits IssueEndCause there.
        this.advance(true);
    }

    @Override
    public final void moveForward() {
        if (!initialized.get()) return;
        // Example: with last group index 2 whose last article index is 5, position (2,5) emits
        // IssueEndCause without moving, while (2,4) or (1,5) advances.
        if (issue.groupIndex != issue.getLastGroupIndex() || issue.articleIndex != issue.getLastArticleIndex(issue.groupIndex)) {
            advance(false);
        } else {
            publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), IssueEndCause.INSTANCE));
        }
    }

    @Override
    public final void previousArticle() {
        // Guarded by issue being set rather than by initialized.
        if (issue != null) {
            if (issue.groupIndex == 0 && issue.articleIndex == 0) {
                return;
            }

            // Example: at (2,0) the position moves to group 1 at its last article index, and at
            // (2,3) it becomes (2,2).
            if (issue.articleIndex == 0) {
                issue.groupIndex--;
                issue.articleIndex = issue.getLastArticleIndex(issue.groupIndex);
            } else {
                issue.articleIndex--;
            }

            publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), PreviousArticleCause.INSTANCE));
        }
    }

    @Override
    public final void nextSection() {
        if (issue != null) {
            // At the last group nothing changes and no event is emitted.
            if (issue.groupIndex == issue.getLastGroupIndex()) {
                return;
            }

            issue.articleIndex = 0;
            issue.groupIndex++;

            publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), NextSectionCause.INSTANCE));
        }
    }

    @Override
    public final void previousSection() {
        if (!initialized.get()) {
            return;
        }

        // In group 0 it returns even when articleIndex is above 0, so it never rewinds to that
        // group's first article.
        if (issue.groupIndex == 0) {
            return;
        }

        issue.articleIndex = 0;
        issue.groupIndex--;

        publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), PreviousSectionCause.INSTANCE));
    }

    @Override
    public final void goToSection(int section) {
        // Only the exact start of the target section is a no-op.
        if (section == issue.groupIndex && issue.articleIndex == 0) {
            return;
        }

        // An equal section also picks PreviousSectionCause: at (2,3), goToSection(2) moves to
        // (2,0) with that cause.
        ArticleCommentListener cause = section > issue.groupIndex ? NextSectionCause.INSTANCE : PreviousSectionCause.INSTANCE;

        issue.articleIndex = 0;
        issue.groupIndex = section;

        publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), cause));
    }

    @Override
    public final void saveState() {
        // Writes nothing unless there is a loaded issue with a service.
        if (issue != null && issue.service != null) {
            long serviceId = issue.service.serviceId;
            // The cursor is used only to learn whether a row already exists for this service and
            // issue.
            Cursor cursor = NewspaperRadioDbAdapter.queryNewspaperRadio(serviceId, issue);

            if (cursor != null) {
                // A row exists, so its position and history are updated in place.
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("current_article", issue.articleIndex);
                    values.put("current_section", issue.groupIndex);
                    // history is stored as its toString text.
                    values.put("opened_articles", issue.history.toString());

                    SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();

                    if (database != null) {
                        try {
                            database.update(
                                    "newspaper_radio",
                                    values,
                                    "SERVICE_ID=? AND ISSUE_ID=?",
                                    new String[]{String.valueOf(serviceId), issue.regionId}
                            );
                        } catch (Exception e) {
                            // Database exceptions are logged at debug level and not rethrown, so
                            // they do not leave saveState.
                            Timber.Forest.d(e);
                        }
                    }
                } else {
                    // No row exists yet, so one is inserted, keyed by service id and
                    // issue.regionId, the same pair the update matches.
                    ContentValues values = new ContentValues();
                    values.put("service_id", serviceId);
                    values.put("issue_id", issue.regionId);
                    values.put("current_article", issue.articleIndex);
                    values.put("current_section", issue.groupIndex);
                    values.put("opened_articles", issue.history.toString());

                    SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
                    if (database != null) {
                        try {
                            database.insert("newspaper_radio", null, values);
                        } catch (Exception e) {
                            Timber.Forest.d(e);
                        }
                    }
                }

                // Closed in both branches after the write. A null cursor skips writing entirely.
                cursor.close();
            }
        }
    }

    public final void advance(boolean offline) {
        if (!initialized.get()) return;
        // True only at the last article of the last group.
        boolean lastArticle = issue.groupIndex == issue.getLastGroupIndex() && issue.articleIndex == issue.getLastArticleIndex(issue.groupIndex);
        if (!lastArticle) {
            // Example: at (0,4), where 4 is group 0's last article index, the position becomes
            // (1,0); at (0,2) it becomes (0,3).
            if (issue.articleIndex == issue.getLastArticleIndex(issue.groupIndex)) {
                issue.articleIndex = 0;
                issue.groupIndex++;
            } else {
                issue.articleIndex++;
            }

            // Emitted only when the position actually moved.
            publishArticleEvent(new ArticleChangedEvent(issue.getCurrentArticle(), NextArticleCause.INSTANCE));
        }
    }
}
