/*
 * Handles a failed newspaper request for a PublicationsViewModel. Unless the model is cleared, it
 * logs the error, adds or removes the newspaper from the selection, marks it current, refreshes
 * the view state and posts an error dialog. That dialog's retry action reruns the toggle through
 * NewspaperRefreshTask.
 */
package app.library3;

import app.catalog.Newspaper;
import app.connection.ErrorAction;
import app.connection.ErrorEvent;

import com.evsanor.ledevoirandroid.R;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorDialogConsumer implements Consumer {
    public final PublicationsViewModel owner;
    public final Newspaper newspaper;
    public final boolean select;
    public final boolean retry;

    public ErrorDialogConsumer(PublicationsViewModel owner, Newspaper newspaper, boolean select, boolean retry) {
        this.owner = owner;
        this.newspaper = newspaper;
        this.select = select;
        this.retry = retry;
    }

    @Override
    public final void accept(Object obj) {
        PublicationsViewModel this$0 = this.owner;
        Newspaper newspaper = this.newspaper;
        boolean z = this.select;
        boolean z2 = this.retry;
        Throwable throwable = (Throwable) obj;
        jp.i_2.f(this$0, "this$0");
        jp.i_2.f(newspaper, "$newspaper");
        // A cleared model gets no state changes and no dialog, so errors arriving after teardown
        // are dropped.
        if (this$0.isCleared) {
            return;
        }
        Timber.Forest.d(throwable);
        if (z) {
            this$0.selectedNewspapers.add(newspaper);
        } else {
            this$0.selectedNewspapers.remove(newspaper);
        }
        this$0.currentNewspaper.setValue(newspaper);
        this$0.updateViewState();
        // The retry flag becomes the task's forceRefresh; the Cancel action carries no task.
        NewspaperRefreshTask retryTask = new NewspaperRefreshTask(this$0, z2, newspaper);
        ErrorEvent errorEvent = new ErrorEvent(this$0.resourcesManager.getString(R.string.error_dialog_title), this$0.resourcesManager.getString(R.string.error_contacting_server), new ErrorAction(this$0.resourcesManager.getString(R.string.btn_retry), retryTask),
                new ErrorAction(this$0.resourcesManager.getString(R.string.btn_cancel), null));
        this$0.errorEvent.setValue(errorEvent);
    }
}
