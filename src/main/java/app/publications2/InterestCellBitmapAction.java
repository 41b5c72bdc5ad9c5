/*
 * Callback that puts a loaded bitmap into a search-result interest cell only while the cell still
 * carries the tag it had when the load was requested.
 */
package app.publications2;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class InterestCellBitmapAction extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final SearchResultsInterestCell cell;

    public final int tag;

    public InterestCellBitmapAction(SearchResultsInterestCell cell, int tag) {
        super(1);
        this.cell = cell;
        this.tag = tag;
    }

    @Override
    public final Unit invoke(Bitmap image) {
        Intrinsics.f(image, "image");
        // The int tag is boxed for the comparison and matches only an equal Integer tag. For
        // example, a load requested with 42 is dropped if the cell now holds 77, so an older image
        // cannot cover newer content.
        if (Intrinsics.areEqual(this.cell.getTag(), this.tag)) {
            this.cell.setBitmap(image);
        }
        return Unit.INSTANCE;
    }
}
