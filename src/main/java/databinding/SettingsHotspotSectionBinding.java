/*
 * Binds the hotspot settings section from an existing view, which FragmentSettinsAllBinding finds
 * under R.id.sectionHotspot. bind requires a title, a divider and three SettingsItemView rows
 * below that root and throws if any is missing, so a bound instance has no null fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsHotspotSectionBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    /**
     * Typed as plain View, so the layout may use any view class for the divider without changing
     * this binding.
     */
    public final View divider;
    public final SettingsItemView itemHotSpot;
    public final SettingsItemView itemLocation;
    public final SettingsItemView itemSponsor;

    public SettingsHotspotSectionBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemHotSpot, SettingsItemView itemLocation, SettingsItemView itemSponsor) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemHotSpot = itemHotSpot;
        this.itemLocation = itemLocation;
        this.itemSponsor = itemSponsor;
    }

    public static SettingsHotspotSectionBinding bind(View rootView) {
        // Records the ID being looked up; the exception reports whichever ID is current when the
        // block is left.
        int id = 0;
        // Lookups are scoped to this section's root, so the shared tvTitle and divider IDs resolve
        // inside the hotspot section. If divider is missing, id stays R.id.divider and the three
        // row lookups are skipped.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.itemHotSpot;
            SettingsItemView itemHotSpot = ViewBindings.findChildViewById(rootView, id);
            if (itemHotSpot == null) {
                break missingId;
            }
            id = R.id.itemLocation;
            SettingsItemView itemLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemLocation == null) {
                break missingId;
            }
            id = R.id.itemSponsor;
            SettingsItemView itemSponsor = ViewBindings.findChildViewById(rootView, id);
            if (itemSponsor == null) {
                break missingId;
            }
            // The cast needs the section root to be a LinearLayout.
            return new SettingsHotspotSectionBinding((LinearLayout) rootView, tvTitle, divider, itemHotSpot, itemLocation, itemSponsor);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
