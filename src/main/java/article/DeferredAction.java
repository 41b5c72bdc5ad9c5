/*
 * Runs one deferred Rx action chosen by kind against a target object whose class depends on that
 * kind; a target of another class fails its cast. Kind 0 counts article reads for an
 * ArticleViewModel. Kinds 1 to 4 act on an issue opener, a page highlight state, a search database
 * and a search autocomplete. Any other value dismisses a progress presenter.
 */
package article;

import app.di3.PressReaderApp;
import app.issue.IssueOpener;
import app.progress.ProgressPresenter;
import app.settings2.ReaderSettings;
import search2.SearchDatabase;
import com.evsanor.pressreader.android.newspaperview.PageHighlightState;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import jp.Intrinsics;
import io.reactivex.functions.Action;
import logging.Logger;

public final class DeferredAction implements Action {

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ArticleViewModel owner = (ArticleViewModel) target;
                Intrinsics.f(owner, "this$0");

                ReaderSettings appConfig = PressReaderApp.getInstance().getServerConfig();
                // The counter is read, incremented and stored back in statePrefs with apply, so
                // the new count is written asynchronously.
                int count = appConfig.statePrefs.getInt("article_reads_count", 0) + 1;
                appConfig.statePrefs.edit().putInt("article_reads_count", count).apply();
                // Each threshold fires once, guarded by its own flag. The 30 check comes first, so
                // one run fires at most one of them. Starting from a count of 9, the 10th read
                // calls analytics.stop and sets article_10_reads; the 30th calls trackAppOpen and
                // sets article_30_reads.
                if (count >= 30 && !appConfig.statePrefs.getBoolean("article_30_reads", false)) {
                    owner.analytics.trackAppOpen();
                    appConfig.statePrefs.edit().putBoolean("article_30_reads", true).apply();
                } else if (count >= 10 && !appConfig.statePrefs.getBoolean("article_10_reads", false)) {
                    owner.analytics.stop();
                    appConfig.statePrefs.edit().putBoolean("article_10_reads", true).apply();
                }
                owner.articleCounted = true;
                break;

            case 1:
                ((IssueOpener) target).openIssue();
                break;

            case 2:
                ((PageHighlightState) this.target).keyedLocks.onNext("");
                break;

            case 3:
                SearchDatabase db = (SearchDatabase) target;
                try {
                    // Errors from the delete are logged and swallowed, so the action still
                    // completes normally.
                    db.database.delete("full_text_search_history", null, null);
                } catch (Throwable t) {
                    Logger.error(t);
                }
                break;

            case 4:
                SearchAutoComplete.notifyFilterComplete((SearchAutoComplete) target);
                break;

            default:
                ((ProgressPresenter) this.target).dismissProgress();
                break;
        }
    }

    public DeferredAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;

    }

    public final int kind;
    public final Object target;
}
