/*
 * One click listener shared by several views. kind picks the behavior, and owner must be the
 * matching object.
 */
package app.catalog.ui2;

import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.FilterPopup;
import com.evsanor.pressreader.android.view.SearchView;
import com.twitter.sdk.android.tweetcomposer.ComposerView;

public final class MultiClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // owner is cast according to kind, so an owner that does not match its kind throws
        // ClassCastException on click.
        switch (this.kind) {
            case 0: {
                OrderTipsHost host = (OrderTipsHost)this.owner;
                NewspaperDownloadProgress downloadProgress = host.downloadProgress;
                // A null progress compares as null, which is not Disabled, so the download still
                // starts when there is no progress view.
                if ((downloadProgress != null ? downloadProgress.getState() : null) != NewspaperDownloadProgress.DownloadState.Disabled) {
                    host.startDownload(2);
                }
                return;
            }
            case 1: {
                FilterPopup popup = (FilterPopup)this.owner;
                popup.setShowPopup(false);
                return;
            }
            case 2: {
                SearchView searchView = (SearchView) this.owner;
                // Focus is cleared and the text emptied before the listener hears of the close.
                searchView.clearSearchFocus(true);
                searchView.getSearchEditText().setText("");
                SearchView.Listener listener = searchView.getListener();
                if (listener != null) {
                    listener.onCloseClicked();
                }

                return;
            }
            // Any kind other than 0, 1 or 2 lands here and treats owner as a ComposerView.
            default:
                ((com.twitter.sdk.android.tweetcomposer.a_2.b_2) ((ComposerView) this.owner).j).this$0.a();
                return;
        }
    }

    public MultiClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
