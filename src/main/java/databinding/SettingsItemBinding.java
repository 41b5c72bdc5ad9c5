/*
 * Holds five views handed to its constructor. There is no inflate or bind method and no lookup or
 * null check, and getRoot returns the rootView it was given.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SettingsItemBinding implements ViewBinding {
    public final View rootView;
    public final CheckBox checkbox;
    public final LinearLayout llContainer;
    public final TextView tvDescription;
    public final TextView tvTitle;

    /**
     * Stores the references exactly as given; nothing here rejects a null.
     */
    public SettingsItemBinding(View rootView, CheckBox checkbox, LinearLayout llContainer, TextView tvDescription, TextView tvTitle) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.llContainer = llContainer;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
