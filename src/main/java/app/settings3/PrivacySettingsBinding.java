package app.settings3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View references for the privacy section of the settings screen; only its root is read. */
public final class PrivacySettingsBinding implements ViewBinding {
    public final LinearLayout root;

    public PrivacySettingsBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
