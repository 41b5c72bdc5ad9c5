/*
 * Handles an Rx error for the feed search by logging it at debug level and writing to the view
 * model's feedSearchState. Kind 0 always replaces the state with a new error carrying the
 * server-contact message. Any other kind derives the error from the current Resource and carries
 * its data along. When there was no Resource yet, it sets the state to null.
 */
package app.filter2;

import androidx.lifecycle.MutableLiveData;
import app.catalog5.Interest;
import app.connection.Resource;
import com.evsanor.ledevoirandroid.R;
import java.util.List;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorConsumer implements Consumer {
    public final int kind;
    public final SearchViewModel2 owner;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object arg = obj;
        Object data = null;
        SearchViewModel2 searchViewModel2;
        Throwable th;
        Resource error;
        switch (i) {
            case 0:
                searchViewModel2 = this.owner;
                th = (Throwable) arg;
                Timber.Forest.d(th);
                // The data argument is null, so any items loaded before the failure are dropped
                // from the state.
                searchViewModel2.feedSearchState.setValue(new Resource.Error<>(searchViewModel2.resourcesManager.getString(R.string.error_contacting_server), true, null, 12));
                return;
            default:
                searchViewModel2 = this.owner;
                th = (Throwable) arg;
                Timber.Forest.d(th);
                MutableLiveData state = searchViewModel2.feedSearchState;
                Resource current = (Resource) state.getValue();
                if (current != null) {
                    // Keep the already loaded items alongside the error
                    String message = searchViewModel2.resourcesManager.getString(R.string.error_contacting_server);
                    Resource latest = (Resource) searchViewModel2.feedSearchState.getValue();
                    if (latest != null) {
                        data = (List<Interest>) latest.getData();
                    }
                    // The new error keeps the list from the current Resource, so results already
                    // on screen can stay alongside the message.
                    error = current.error(message, true, data, false);
                } else {
                    // With no prior state the field becomes null rather than an error, so
                    // observers see a cleared value and no message.
                    error = null;
                }
                state.setValue(error);
                return;
        }
    }

    public ErrorConsumer(SearchViewModel2 searchViewModel2, int i) {
        this.kind = i;
        this.owner = searchViewModel2;
    }
}
