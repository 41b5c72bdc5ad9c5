package app.issue;

import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import app.connection.OrderHelper;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * Told when the opening of a looked-up newspaper's issue is over; then runs the caller's callback.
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

    @Override
    public void onDismissed(boolean dismissed) {
        if (callback != null) {
            callback.run();
        }
    }
}
