/*
 * Binds the reading settings section from an existing view, which FragmentSettinsAllBinding finds
 * under R.id.sectionReading. bind looks up a title, a divider and eight SettingsItemView rows
 * below that root, in field order. It wraps them, with the root, in a holder of final fields. A
 * missing view makes it throw rather than return a partial binding, so every field of a bound
 * instance is non-null.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class SettingsReadingSectionBinding implements ViewBinding {
    /**
     * Section root, identical to the view bind was given; getRoot returns it.
     */
    public final LinearLayout container;
    public final TextView tvTitle;
    /**
     * Typed as plain View, so the layout may use any view class for the divider.
     */
    public final View divider;
    public final SettingsItemView itemTheme;
    public final SettingsItemView itemSmartZoom;
    public final SettingsItemView itemSmartFlow;
    public final SettingsItemView itemTts;
    public final SettingsItemView itemFullScreen;
    public final SettingsItemView itemFullScreenHighlight;
    public final SettingsItemView itemSleep;
    public final SettingsItemView itemTranslation;

    public SettingsReadingSectionBinding(LinearLayout container, TextView tvTitle, View divider, SettingsItemView itemTheme, SettingsItemView itemSmartZoom, SettingsItemView itemSmartFlow, SettingsItemView itemTts, SettingsItemView itemFullScreen, SettingsItemView itemFullScreenHighlight, SettingsItemView itemSleep, SettingsItemView itemTranslation) {
        this.container = container;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.itemTheme = itemTheme;
        this.itemSmartZoom = itemSmartZoom;
        this.itemSmartFlow = itemSmartFlow;
        this.itemTts = itemTts;
        this.itemFullScreen = itemFullScreen;
        this.itemFullScreenHighlight = itemFullScreenHighlight;
        this.itemSleep = itemSleep;
        this.itemTranslation = itemTranslation;
    }

    public static SettingsReadingSectionBinding bind(View rootView) {
        // Updated before every lookup, so the exception names the view whose lookup failed.
        int id = 0;
        // Lookups stay inside this section's root, so tvTitle and divider, which other sections
        // also use, resolve to this section's own views. Example: if itemTts is missing, id is
        // R.id.itemTts at the break, the four lookups after it are skipped, and the message names
        // itemTts.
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
            id = R.id.itemTheme;
            SettingsItemView itemTheme = ViewBindings.findChildViewById(rootView, id);
            if (itemTheme == null) {
                break missingId;
            }
            id = R.id.itemSmartZoom;
            SettingsItemView itemSmartZoom = ViewBindings.findChildViewById(rootView, id);
            if (itemSmartZoom == null) {
                break missingId;
            }
            id = R.id.itemSmartFlow;
            SettingsItemView itemSmartFlow = ViewBindings.findChildViewById(rootView, id);
            if (itemSmartFlow == null) {
                break missingId;
            }
            id = R.id.itemTts;
            SettingsItemView itemTts = ViewBindings.findChildViewById(rootView, id);
            if (itemTts == null) {
                break missingId;
            }
            id = R.id.itemFullScreen;
            SettingsItemView itemFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (itemFullScreen == null) {
                break missingId;
            }
            id = R.id.itemFullScreenHighlight;
            SettingsItemView itemFullScreenHighlight = ViewBindings.findChildViewById(rootView, id);
            if (itemFullScreenHighlight == null) {
                break missingId;
            }
            id = R.id.itemSleep;
            SettingsItemView itemSleep = ViewBindings.findChildViewById(rootView, id);
            if (itemSleep == null) {
                break missingId;
            }
            id = R.id.itemTranslation;
            SettingsItemView itemTranslation = ViewBindings.findChildViewById(rootView, id);
            if (itemTranslation == null) {
                break missingId;
            }
            // Reached only once all ten lookups succeed. The cast throws ClassCastException unless
            // the root is a LinearLayout.
            return new SettingsReadingSectionBinding((LinearLayout) rootView, tvTitle, divider, itemTheme, itemSmartZoom, itemSmartFlow, itemTts, itemFullScreen, itemFullScreenHighlight, itemSleep, itemTranslation);
        }
        // The resource name comes from the root's resources and points at the exact missing layout
        // entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }
}
