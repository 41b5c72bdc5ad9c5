/*
 * Child row holder that finds and keeps the title text view of a list item.
 */
package app.collections4;

import android.view.View;
import android.widget.TextView;

import com.appboy.R;

import gm.BaseChildViewHolder;
import jp.Intrinsics;

public final class TitleViewHolder extends BaseChildViewHolder {
    public static final Companion companion = new Companion();
    public final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        // The title id comes from com.appboy.R; the lookup result goes to the not-null check
        // before the cast.
        View viewFindViewById = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "itemView.findViewById(R.id.title)");
        this.titleView = (TextView) viewFindViewById;
    }

    public static final class Companion {
    }
}
