/*
 * Marks publication cells as selected or not by asking an optional SelectionListener, and holds a
 * ThumbnailLoader for their images.
 */
package app.onboarding.ui2;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import jp.Intrinsics;

import app.connection.IssueInfo;

public class PublicationSelector {
    public PublicationSelector.SelectionListener listener2;

    public ThumbnailLoader loader = new ThumbnailLoader();

    public void bindPublication(PublicationCell cell, IssueInfo state)
    {
        throw null;
    }

    public final void updateSelection(PublicationCell publicationCell, IssueInfo publication) {
        Intrinsics.f(publication, "publication");

        SelectionListener listener = this.listener2;

        // A cell is selected only when a listener is set and reports the publication as selected;
        // with no listener every cell is cleared.
        publicationCell.setSelected(listener != null && listener.isPublicationSelected(publication));
    }

    /**
     * Answers selection queries, is told of publication clicks and, through ThumbnailCallback,
     * renders thumbnails.
     */
    public interface SelectionListener extends ThumbnailLoader.ThumbnailCallback {
        boolean isPublicationSelected(IssueInfo publication);

        void onPublicationClicked(IssueInfo publication);
    }
}
