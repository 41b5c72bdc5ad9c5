/*
 * Looks up a regular menu row's icon, title, count and right-icon views once so MenuAdapter can
 * bind them. Only the title is required; the others may be absent from a layout and stay null. The
 * count and right-icon container start hidden, so the adapter shows them only when it has
 * something to put there.
 */
package app.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appboy.ui.R;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItemViewHolder {
    public final TextView countView;
    public final ImageView iconView;
    public final TextView titleView;
    public final ImageView rightIconView;
    public final View rightIconParent;

    public MenuItemViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Ids come from both the app's and the library's resource classes, so a row layout must
        // use those same ids.
        this.iconView = (ImageView) view.findViewById(R.id.image);
        this.rightIconView = (ImageView) view.findViewById(com.evsanor.ledevoirandroid.R.id.imageRight);
        this.rightIconParent = view.findViewById(com.evsanor.ledevoirandroid.R.id.imageRightParent);
        View findViewById = view.findViewById(com.appboy.R.id.title);
        // Throws if the layout has no title view.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
        this.countView = (TextView) view.findViewById(com.evsanor.ledevoirandroid.R.id.count);
        TextView textView = this.countView;
        if (textView != null) {
            textView.setVisibility(8);
        }
        View view2 = this.rightIconParent;
        if (view2 != null) {
            view2.setVisibility(8);
        }
    }
}
