package app.issue;

import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import app.connection.OrderHelper;
import app.di3.PressReaderApp;
import app.download2.Issue;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * Told when the opening of a looked-up newspaper's issue is over: opens it when it is readable, then
 * runs the caller's callback.
 */
public final class OrderCompletedListener implements OrderHelper.DismissListener {
    public final Newspaper newspaper;
    public final IssueOpener.OpenOptions openOptions;
    public final SessionActivity activity;
    public final NewspaperInfo newspaperInfo;
    public final Runnable callback;

    public OrderCompletedListener(Newspaper newspaper, IssueOpener.OpenOptions openOptions, SessionActivity activity,
                                  NewspaperInfo newspaperInfo, Runnable callback) {
        this.newspaper = newspaper;
        this.openOptions = openOptions;
        this.activity = activity;
        this.newspaperInfo = newspaperInfo;
        this.callback = callback;
    }

    /**
     * A completed order of an issue the library holds for reading opens it in the reader (IssueOpener
     * first waits for one opened from the library to become readable); an issue still to be
     * delivered comes into the library with the delivery push.
     */
    @Override
    public void onDismissed(boolean dismissed) {
        Issue issue = dismissed ? PressReaderApp.getInstance().getStorage().findByPrefixAndDate(newspaper.cid, newspaperInfo.date) : null;
        if (issue != null && issue.isAvailableOffline() && activity != null) {
            activity.startActivity(PressReaderApp.getInstance().getNavigator().createIssueIntent(issue));
        }
        if (callback != null) {
            callback.run();
        }
    }
}
