/*
 * Binds the pr_settings layout, whose LinearLayout root holds a single required toolbar. bind
 * returns the binding when the toolbar is found and otherwise throws naming its id. inflate never
 * attaches during inflation and adds the root to the parent only when asked.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;

public final class PrSettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;

    public PrSettingsBinding(LinearLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public static PrSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PrSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pr_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With one lookup, the only id the throw can name is the toolbar's.
     */
    public static PrSettingsBinding bind(View rootView) {
        int id = 0;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Fails with a ClassCastException if the layout's root is not a LinearLayout.
            return new PrSettingsBinding((LinearLayout) rootView, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
