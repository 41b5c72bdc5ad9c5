/*
 * Spinner adapter for sort options. It inflates sorting_spinner_item, shows each option through
 * its toString label, and colors the drop-down row at the selected position green.
 */
package app.catalog.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SortingAdapter extends ArrayAdapter<SortingHeaderHolder.SortOption> {
    public final Ref.IntRef selectedHolder;

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        jp.i_2.f(parent, "parent");
        View dropDownView = super.getDropDownView(position, convertView, parent);
        // The selected index comes from the IntRef that SortSpinnerListener updates, and the
        // layout must contain android.R.id.text1 for this lookup to find the text.
        if (position == this.selectedHolder.element) {
            TextView textView = (TextView) dropDownView.findViewById(android.R.id.text1);
            Resources resources = dropDownView.getResources();
            textView.setTextColor(resources.getColor(R.color.pressreader_main_green));
        }
        jp.i_2.e(dropDownView, "super.getDropDownView(po\u2026      }\n                }");
        return dropDownView;
    }

    public SortingAdapter(Ref.IntRef intRef, Context context, List list) {
        super(context, R.layout.sorting_spinner_item, list);
        this.selectedHolder = intRef;
    }
}
