package app.thumbnails;

import androidx.recyclerview.widget.g_2;

import app.analytics.SwitchConsumer;
import app.api.IssueApi;
import app.billing.CallbackDispatcher;
import app.connection.UrlBuilder;
import app.pages.PageSource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.PagesView;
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
     * the page source is updated on its own thread. Without a current service nothing is loaded;
     * the request is kept with the view's other page loading tasks.
     */
    public final void loadIssue(String issueId) {
        Service service = g_2.a();
        if (service == null) {
            return;
        }
        ((PagesView) pageSource).disposables.add(IssueApi.getIssueInfo(service, issueId)
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackDispatcher(this, issueId, 11), SwitchConsumer.LOG_ERROR));
    }
}
