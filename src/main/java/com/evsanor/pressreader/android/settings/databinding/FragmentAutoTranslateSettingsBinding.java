/*
 * Binds the auto-translate settings screen's views to fields: the app bar, the toolbar, the two
 * check boxes, the prompt and disclaimer texts and the options container. inflate creates the
 * layout and passes its root to bind. bind looks up each view by id in a fixed order and either
 * returns the binding or throws for the first view it cannot find. The root itself must be a
 * LinearLayout.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentAutoTranslateSettingsBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that type.
     */
    public final LinearLayout rootView;
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final CheckBox autoTranslateCheckBox;
    public final TextView autoTranslatePromptTextView;
    public final CheckBox autoTranslatePromptCheckBox;
    public final TextView disclaimerTextView;
    public final ConstraintLayout optionsContainer;

    public FragmentAutoTranslateSettingsBinding(LinearLayout rootView, AppBarLayout appBar, Toolbar toolbar, CheckBox autoTranslateCheckBox, TextView autoTranslatePromptTextView, CheckBox autoTranslatePromptCheckBox, TextView disclaimerTextView, ConstraintLayout optionsContainer) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.autoTranslateCheckBox = autoTranslateCheckBox;
        this.autoTranslatePromptTextView = autoTranslatePromptTextView;
        this.autoTranslatePromptCheckBox = autoTranslatePromptCheckBox;
        this.disclaimerTextView = disclaimerTextView;
        this.optionsContainer = optionsContainer;
    }

    public static FragmentAutoTranslateSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching gives the root layout params for parent's type. It is
        // added only on request, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_auto_translate_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAutoTranslateSettingsBinding bind(View rootView) {
        // The 0 is never reported, because every break comes after id has been set to the id just
        // looked up.
        int id = 0;
        // Breaking out of this labelled block skips the return and lands on the throw. So the
        // first missing view ends the lookup at once, and the views after it are not searched.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.auto_translate_check_box;
            CheckBox autoTranslateCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslateCheckBox == null) {
                break missingId;
            }
            id = R.id.auto_translate_prompt_text_view;
            TextView autoTranslatePromptTextView = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslatePromptTextView == null) {
                break missingId;
            }
            id = R.id.auto_translate_prompt_check_box;
            CheckBox autoTranslatePromptCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslatePromptCheckBox == null) {
                break missingId;
            }
            id = R.id.disclaimer_text_view;
            TextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerTextView == null) {
                break missingId;
            }
            id = R.id.options_container;
            ConstraintLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }
            // The cast needs the root to be a LinearLayout. Any other root type fails here with a
            // ClassCastException rather than with the missing-view message.
            return new FragmentAutoTranslateSettingsBinding((LinearLayout) rootView, appBar, toolbar, autoTranslateCheckBox, autoTranslatePromptTextView, autoTranslatePromptCheckBox, disclaimerTextView, optionsContainer);
        }
        // Names the view that broke the block, using the resource name of the id it was looked up
        // by.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
