/*
 * Carries a presenter, newspaper, date and service to a later dismissal. On dismissal it may
 * navigate through the presenter, and it resets a stored request-user-info preference whether or
 * not the dialog was accepted.
 */
package app.issue;

import app.di3.PressReaderApp;
import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import java.util.Date;
import app.navigation.FragmentHost;
import app.navigation.Navigator;
import app.connection.OrderHelper;

// Open-confirmation callback: opens the issue on confirm.
public final class NewspaperOpenCallback implements OrderHelper.DismissListener {
    public final MyLibraryPresenter presenter;
    public final Newspaper product;
    public final Date issueDate;
    public final Service service;

    public NewspaperOpenCallback(MyLibraryPresenter presenter, Newspaper product, Date issueDate, Service service) {
        this.presenter = presenter;
        this.product = product;
        this.issueDate = issueDate;
        this.service = service;
    }

    @Override
    public final void onDismissed(boolean isAccept) {
        MyLibraryPresenter presenter = this.presenter;
        Newspaper product = this.product;
        Date issueDate = this.issueDate;
        Service service = this.service;

        if (isAccept) {
            // Opening needs a non-null service, because openIssueByDate calls getName on it.
            presenter.openIssueByDate(product.title, product.cid, issueDate, service);
        }
        // The preference defaults to false and is reset once it is read as true, so only the first
        // dismissal after it was set reaches the inner block.
        if (PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("request_user_info", false)) {
            PressReaderApp.getInstance().getServerConfig().setRequestUserInfo(false);

            SessionActivity activity = presenter.context;
            if (activity instanceof FragmentHost) {
                RouterFragment fragment = Navigator.getCurrentFragment(activity);
            }
        }
    }

}
