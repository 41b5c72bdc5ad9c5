/*
 * Receives the image URL built for an interest. If the cell still holds the same tag and the
 * loader has a callback, it asks that callback to load the image at the given width. The result is
 * wrapped in InterestCellBitmapAction, so the tag is checked a second time when the bitmap
 * arrives.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import jp.Intrinsics;

import io.reactivex.functions.Consumer;

public final class InterestImageConsumer implements Consumer<String> {
    public final SearchResultsInterestCell cell;

    public final int tag;

    public final InterestImageLoader owner;

    public final int width;

    public InterestImageConsumer(SearchResultsInterestCell cell, int tag, InterestImageLoader owner, int width) {
        this.cell = cell;
        this.tag = tag;
        this.owner = owner;
        this.width = width;
    }

    @Override
    public final void accept(String url) {
        SearchResultsInterestCell cell = this.cell;
        int tag = this.tag;
        InterestImageLoader owner = this.owner;
        int width = this.width;
        InterestImageLoader.Callback callback;
        Intrinsics.f(cell, "$cell");
        Intrinsics.f(owner, "this$0");
        // A null url means there is no image to load, and the cell is left as it is.
        if (url != null) {
            // Skip cells that were rebound to another interest meanwhile
            if (!Intrinsics.areEqual(cell.getTag(), tag) || (callback = owner.callback) == null) {
                return;
            }
            callback.loadImage(url, width, new InterestCellBitmapAction(cell, tag));
        }
    }
}
