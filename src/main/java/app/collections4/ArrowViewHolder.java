/*
 * Row holder for an expandable group that finds a title text view and an arrow icon when it is
 * built. It swaps the icon between down and up arrow drawables as the group is reported collapsed
 * or expanded.
 */
package app.collections4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appboy.R;

import gm.BaseGroupViewHolder;
import jp.Intrinsics;

public final class ArrowViewHolder extends BaseGroupViewHolder {
    public static final Companion Companion = new Companion();
    public final ImageView iconView;
    public final TextView titleView;

    public ArrowViewHolder(View view) {
        super(view);
        // The title id comes from com.appboy.R, while the icon and drawables come from the app's
        // own R class.
        View viewFindViewById = view.findViewById(R.id.title);
        // Each lookup result goes to the not-null check before the cast, so the passed view must
        // contain both ids.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "itemView.findViewById(R.id.title)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(com.evsanor.ledevoirandroid.R.id.iv_icon);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "itemView.findViewById(R.id.iv_icon)");
        this.iconView = (ImageView) viewFindViewById2;
    }

    @Override
    public final void showCollapsedArrow() {
        // A collapsed group shows the down arrow.
        this.iconView.setImageResource(com.evsanor.ledevoirandroid.R.drawable.ic_arrow_down);
    }

    @Override
    public final void showExpandedArrow() {
        // An expanded group shows the up arrow.
        this.iconView.setImageResource(com.evsanor.ledevoirandroid.R.drawable.ic_arrow_up);
    }

    public static final class Companion {
    }
}
