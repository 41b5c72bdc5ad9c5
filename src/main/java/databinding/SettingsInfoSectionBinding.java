/*
 * Binds the info settings section from an existing view, which FragmentSettinsAllBinding finds
 * under R.id.sectionInfo. bind requires a title, a divider and four SettingsItemView rows below
 * that root. It either returns a binding with every field set or throws, naming the first missing
 * ID.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsInfoSectionBinding implements ViewBinding {
    /**
     * The same object as the view bind received, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout container;
    public final TextView tvTitle;
    public final View divider;
    public final SettingsItemView itemFeedback;
    public final SettingsItemView itemVersion;
    public final SettingsItemView itemTermsOfUse;
    public final SettingsItemView itemPrivacyPolicy;

    public SettingsInfoSectionBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemFeedback, SettingsItemView itemVersion, SettingsItemView itemTermsOfUse, SettingsItemView itemPrivacyPolicy) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemFeedback = itemFeedback;
        this.itemVersion = itemVersion;
        this.itemTermsOfUse = itemTermsOfUse;
        this.itemPrivacyPolicy = itemPrivacyPolicy;
    }

    public static SettingsInfoSectionBinding bind(View rootView) {
        // Always holds the ID of the current lookup, which is what the exception reports.
        int id = 0;
        // Searching under this section's root keeps the shared tvTitle and divider IDs from
        // matching another section's views. Example: with itemTermsOfUse missing, id is
        // R.id.itemTermsOfUse at the break, itemPrivacyPolicy is never looked up, and the message
        // names itemTermsOfUse.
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
            id = R.id.itemFeedback;
            SettingsItemView itemFeedback = ViewBindings.findChildViewById(rootView, id);
            if (itemFeedback == null) {
                break missingId;
            }
            id = R.id.itemVersion;
            SettingsItemView itemVersion = ViewBindings.findChildViewById(rootView, id);
            if (itemVersion == null) {
                break missingId;
            }
            id = R.id.itemTermsOfUse;
            SettingsItemView itemTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (itemTermsOfUse == null) {
                break missingId;
            }
            id = R.id.itemPrivacyPolicy;
            SettingsItemView itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (itemPrivacyPolicy == null) {
                break missingId;
            }
            // Reached only after all six lookups succeed; throws ClassCastException if the root is
            // not a LinearLayout.
            return new SettingsInfoSectionBinding((LinearLayout) rootView, tvTitle, divider, itemFeedback, itemVersion, itemTermsOfUse, itemPrivacyPolicy);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
