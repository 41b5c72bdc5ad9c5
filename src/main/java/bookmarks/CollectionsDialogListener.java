package bookmarks;

import app.ralraro.BookmarksFragment;
import app.reading.dialogs.CollectionsDialog;

import com.evsanor.pressreader.android.core.Service;

/**
 * The collections dialog's listener for the bookmarks screen: the screen, service and profile the
 * dialog was opened for.
 */
public final class CollectionsDialogListener implements CollectionsDialog.SelectionListener {
    public final BookmarksFragment fragment;
    public final Service service;
    public final String profileId;

    public CollectionsDialogListener(BookmarksFragment fragment, Service service, String profileId) {
        this.fragment = fragment;
        this.service = service;
        this.profileId = profileId;
    }
}
