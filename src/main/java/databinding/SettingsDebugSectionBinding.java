/*
 * Binds one settings section from a view that already exists; FragmentSettinsAllBinding passes it
 * the view found under R.id.sectionDebug. bind requires a title and six SettingsItemView rows
 * below that root and wraps them in a holder of final fields, throwing if any is absent. This
 * class has no inflate method; it only binds an existing view.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsDebugSectionBinding implements ViewBinding {
    /**
     * The section root as cast by bind; getRoot returns this field, the binding's only root
     * reference.
     */
    public final LinearLayout container;
    public final TextView tvTitle;
    public final SettingsItemView itemServiceName;
    public final SettingsItemView itemDebugMode;
    public final SettingsItemView itemResetHotspot;
    public final SettingsItemView itemOnboardingFullReset;
    public final SettingsItemView itemOnboardingSkipReset;
    public final SettingsItemView itemInternalCommand;

    public SettingsDebugSectionBinding(LinearLayout container, TextView tvTitle, SettingsItemView itemServiceName, SettingsItemView itemDebugMode, SettingsItemView itemResetHotspot, SettingsItemView itemOnboardingFullReset, SettingsItemView itemOnboardingSkipReset, SettingsItemView itemInternalCommand) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.itemServiceName = itemServiceName;
        this.itemDebugMode = itemDebugMode;
        this.itemResetHotspot = itemResetHotspot;
        this.itemOnboardingFullReset = itemOnboardingFullReset;
        this.itemOnboardingSkipReset = itemOnboardingSkipReset;
        this.itemInternalCommand = itemInternalCommand;
    }

    public static SettingsDebugSectionBinding bind(View rootView) {
        // Tracks the ID being looked up, so the exception below names the first view that was not
        // found.
        int id = 0;
        // Lookups search only under this section's root. That is why IDs such as tvTitle, which
        // the other section layouts share, resolve to this section's own title. A failed lookup
        // breaks out with id still set. With itemDebugMode missing, the message names
        // itemDebugMode and the four later lookups are skipped.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.itemServiceName;
            SettingsItemView itemServiceName = ViewBindings.findChildViewById(rootView, id);
            if (itemServiceName == null) {
                break missingId;
            }
            id = R.id.itemDebugMode;
            SettingsItemView itemDebugMode = ViewBindings.findChildViewById(rootView, id);
            if (itemDebugMode == null) {
                break missingId;
            }
            id = R.id.itemResetHotspot;
            SettingsItemView itemResetHotspot = ViewBindings.findChildViewById(rootView, id);
            if (itemResetHotspot == null) {
                break missingId;
            }
            id = R.id.itemOnboardingFullReset;
            SettingsItemView itemOnboardingFullReset = ViewBindings.findChildViewById(rootView, id);
            if (itemOnboardingFullReset == null) {
                break missingId;
            }
            id = R.id.itemOnboardingSkipReset;
            SettingsItemView itemOnboardingSkipReset = ViewBindings.findChildViewById(rootView, id);
            if (itemOnboardingSkipReset == null) {
                break missingId;
            }
            id = R.id.itemInternalCommand;
            SettingsItemView itemInternalCommand = ViewBindings.findChildViewById(rootView, id);
            if (itemInternalCommand == null) {
                break missingId;
            }
            // Reached only after all seven lookups succeed. The root must be a LinearLayout, or
            // the cast throws ClassCastException.
            return new SettingsDebugSectionBinding((LinearLayout) rootView, tvTitle, itemServiceName, itemDebugMode, itemResetHotspot, itemOnboardingFullReset, itemOnboardingSkipReset, itemInternalCommand);
        }
        // Resolves the ID to its resource name through the root's resources for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
