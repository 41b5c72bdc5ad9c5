package app.thumbnails;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.g_2;

import app.analytics.SwitchConsumer;
import app.api.IssueApi;
import app.billing.CallbackDispatcher;
import app.connection.UrlBuilder;
import app.pages.PageSource;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an issue's page count and direction from the server and hands the page thumbnails to its
 * page source.
 */
public final class PagesLoader {
    public final PageSource pageSource;
    public final UrlBuilder urlBuilder = new UrlBuilder();

    public PagesLoader(PageSource pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * The response is read on the io scheduler (the thumbnail address is looked up blocking there);
     * the page source is updated on its own thread.
     */
    @SuppressLint("CheckResult")
    public final void loadIssue(String issueId) {
        IssueApi.getIssueInfo(g_2.a(), issueId)
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackDispatcher(this, issueId, 11), SwitchConsumer.LOG_ERROR);
    }
}
