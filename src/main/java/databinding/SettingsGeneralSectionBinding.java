/*
 * Binds the general settings section from an existing view; FragmentSettinsAllBinding passes it
 * the view found under R.id.sectionGeneral. bind looks up a title and nine SettingsItemView rows
 * below that root, in field order, and wraps them with the root in a holder of final fields. If
 * any of the ten lookups fails, it throws instead of returning a partial binding, so each field of
 * a bound instance is non-null.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsGeneralSectionBinding implements ViewBinding {
    /**
     * Root of the section: the same view object bind received, typed as LinearLayout; getRoot
     * returns it.
     */
    public final LinearLayout container;
    public final TextView tvTitle;
    public final SettingsItemView itemStartScreen;
    public final SettingsItemView itemTips;
    public final SettingsItemView itemRemoveIssues;
    public final SettingsItemView itemStoragePath;
    public final SettingsItemView itemDataAccess;
    public final SettingsItemView itemDelivery;
    public final SettingsItemView itemInternalStorage;
    public final SettingsItemView itemAccordion;
    public final SettingsItemView itemDataManagement;

    public SettingsGeneralSectionBinding(LinearLayout container, TextView tvTitle, SettingsItemView itemStartScreen, SettingsItemView itemTips, SettingsItemView itemRemoveIssues, SettingsItemView itemStoragePath, SettingsItemView itemDataAccess, SettingsItemView itemDelivery, SettingsItemView itemInternalStorage, SettingsItemView itemAccordion, SettingsItemView itemDataManagement) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.itemStartScreen = itemStartScreen;
        this.itemTips = itemTips;
        this.itemRemoveIssues = itemRemoveIssues;
        this.itemStoragePath = itemStoragePath;
        this.itemDataAccess = itemDataAccess;
        this.itemDelivery = itemDelivery;
        this.itemInternalStorage = itemInternalStorage;
        this.itemAccordion = itemAccordion;
        this.itemDataManagement = itemDataManagement;
    }

    public static SettingsGeneralSectionBinding bind(View rootView) {
        // Set before each lookup, so on failure it holds the ID that was not found.
        int id = 0;
        // The search is scoped to this section's root, so R.id.tvTitle here finds the general
        // section's title even though other sections use the same ID. Example: if itemStoragePath
        // is absent, the break leaves id at R.id.itemStoragePath, the five lookups after it never
        // run, and the thrown message names that ID.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.itemStartScreen;
            SettingsItemView itemStartScreen = ViewBindings.findChildViewById(rootView, id);
            if (itemStartScreen == null) {
                break missingId;
            }
            id = R.id.itemTips;
            SettingsItemView itemTips = ViewBindings.findChildViewById(rootView, id);
            if (itemTips == null) {
                break missingId;
            }
            id = R.id.itemRemoveIssues;
            SettingsItemView itemRemoveIssues = ViewBindings.findChildViewById(rootView, id);
            if (itemRemoveIssues == null) {
                break missingId;
            }
            id = R.id.itemStoragePath;
            SettingsItemView itemStoragePath = ViewBindings.findChildViewById(rootView, id);
            if (itemStoragePath == null) {
                break missingId;
            }
            id = R.id.itemDataAccess;
            SettingsItemView itemDataAccess = ViewBindings.findChildViewById(rootView, id);
            if (itemDataAccess == null) {
                break missingId;
            }
            id = R.id.itemDelivery;
            SettingsItemView itemDelivery = ViewBindings.findChildViewById(rootView, id);
            if (itemDelivery == null) {
                break missingId;
            }
            id = R.id.itemInternalStorage;
            SettingsItemView itemInternalStorage = ViewBindings.findChildViewById(rootView, id);
            if (itemInternalStorage == null) {
                break missingId;
            }
            id = R.id.itemAccordion;
            SettingsItemView itemAccordion = ViewBindings.findChildViewById(rootView, id);
            if (itemAccordion == null) {
                break missingId;
            }
            id = R.id.itemDataManagement;
            SettingsItemView itemDataManagement = ViewBindings.findChildViewById(rootView, id);
            if (itemDataManagement == null) {
                break missingId;
            }
            // Only reached when all ten views exist. A root that is not a LinearLayout makes this
            // cast throw ClassCastException.
            return new SettingsGeneralSectionBinding((LinearLayout) rootView, tvTitle, itemStartScreen, itemTips, itemRemoveIssues, itemStoragePath, itemDataAccess, itemDelivery, itemInternalStorage, itemAccordion, itemDataManagement);
        }
        // The resource name, resolved from the root's resources, makes the failure point at the
        // exact missing layout entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
