/*
 * MenuAdapter variant for single-choice lists, using radio rows and lined headers under the base
 * theme. After the base class binds a regular row, it shows the item's activated flag as the row's
 * checked state instead of a highlight.
 */
package app.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evsanor.ledevoirandroid.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RadioMenuAdapter extends MenuAdapter {
    public RadioMenuAdapter(Context context, List<? extends MenuItem> list) {
        super(context, (List) list, R.style.Theme_Pressreader);
        this.itemLayoutRes = R.layout.menu_list_item_light_radio;
        this.headerLayoutRes = R.layout.menu_list_item_header_light_line;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view2 = super.getView(i, view, viewGroup);
        // Only regular rows (type 0) are adjusted; headers and spacers pass through unchanged.
        if (getItem(i).type == 0) {
            int i2;
            int i3 = i + 1;
            // The activated state moves to the check mark, so the row itself is not highlighted.
            view2.setActivated(false);
            View findViewById = view2.findViewById(com.appboy.R.id.title);
            if (findViewById instanceof CheckedTextView) {
                ((CheckedTextView) findViewById).setChecked(getItem(i).activated);
            }
            View findViewById2 = view2.findViewById(R.id.divider);
            if (findViewById2 != null) {
                if (i3 < getCount() && ((MenuItem) this.items.get(i3)).type == 0) {
                    i2 = 1;
                } else {
                    i2 = 0;
                }
                // The divider is INVISIBLE (4) when the next row is also regular and VISIBLE
                // otherwise; for [regular, regular, header], row 0's divider is invisible and row
                // 1's visible. Invisible still takes space, so row heights stay equal.
                findViewById2.setVisibility(i2 != 0 ? 4 : 0);
            }
        }
        return view2;
    }
}
