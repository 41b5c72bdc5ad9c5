/*
 * Binds the publishers settings section from an existing view, which FragmentSettinsAllBinding
 * finds under R.id.sectionPublishers. bind requires a title, a divider and one SettingsItemView
 * row below that root. If any is absent, it throws and names the missing ID.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsPublishersSectionBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView tvTitle;
    public final View divider;
    public final SettingsItemView itemPublishers;

    public SettingsPublishersSectionBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemPublishers) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemPublishers = itemPublishers;
    }

    public static SettingsPublishersSectionBinding bind(View rootView) {
        // The ID under lookup; after a break it identifies the missing view.
        int id = 0;
        // Scoped to this section's root, so tvTitle and divider, IDs that other sections reuse,
        // match this section's own views. If tvTitle is missing, the other two lookups never run.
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
            id = R.id.itemPublishers;
            SettingsItemView itemPublishers = ViewBindings.findChildViewById(rootView, id);
            if (itemPublishers == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed.
            return new SettingsPublishersSectionBinding((LinearLayout) rootView, tvTitle, divider, itemPublishers);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
