/*
 * Reacts to each new favorite status of a publication by relabelling and recoloring the fragment's
 * follow button. When the status asks for it, it also shows a snackbar confirming that the named
 * newspaper is now followed or no longer followed. The highlight flag, fixed at construction, only
 * affects the text color.
 */
package app.publications.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import jp.Intrinsics;

import java.util.Arrays;

public final class FavoriteStatusObserver implements Observer {
    public final boolean highlight;
    public final PublicationDetailsFragment owner;

    @Override
    public final void onChanged(Object object) {
        PublicationDetailsFragment fragment = this.owner;
        boolean highlight = this.highlight;
        FavoriteStatus status = (FavoriteStatus)object;
        PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
        Intrinsics.f(fragment, "this$0");
        MaterialButton followButton = fragment.followButton;
        // Without a follow button there is nothing to relabel and no view to attach the snackbar
        // to, so the whole update is skipped.
        if (followButton == null) return;
        Resources resources = followButton.getResources();
        followButton.setText(resources != null
                ? resources.getString(status.isFavorite() ? R.string.following : R.string.follow) : null);
        // Green is used only when the button is not highlighted and the publication is not
        // followed. Every other combination gets white text.
        int color = !highlight && !status.isFavorite() ? R.color.pressreader_main_green : R.color.white;
        followButton.setTextColor(followButton.getResources().getColor(color));
        Intrinsics.e(status, "favoriteStatus");
        // The label and color are refreshed on every change, but the snackbar appears only for
        // statuses flagged to notify.
        if (!status.getShowNotification()) return;
        int messageRes = status.isFavorite() ? R.string.you_are_following : R.string.you_are_no_longer_following;
        String format = fragment.getResources().getString(messageRes);
        Intrinsics.e(format, "resources.getString(messageRes)");
        // The newspaper title fills the single placeholder in the localized message.
        String message = String.format(format, Arrays.copyOf(new Object[]{status.getNewspaperTitle()}, 1));
        Intrinsics.e(message, "format(format, *args)");
        // A long snackbar whose text view is allowed up to five lines, so a long title can wrap.
        Snackbar snackbar = Snackbar.make(followButton, message, Snackbar.LENGTH_LONG);
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
        View subscribeContainer = fragment.subscribeContainer;
        // A visibility of 0 is View.VISIBLE. A hidden or gone container is not used as the anchor.
        if (subscribeContainer != null && subscribeContainer.getVisibility() == 0) {
            // Anchor the snackbar above the visible subscribe container.
            View anchor = fragment.subscribeContainer;
            snackbar.setAnchorView(anchor);
        }
        snackbar.show();
    }

    public FavoriteStatusObserver(PublicationDetailsFragment publicationDetailsFragment, boolean highlight) {
        this.owner = publicationDetailsFragment;
        this.highlight = highlight;
    }
}
