/*
 * Binds the premium_confirmation layout: an action button, an image inside a card, a not-now text
 * and title and subtitle texts under a LinearLayout root. Only the three-argument inflate exists,
 * so callers always pass a parent and the attach choice. bind checks the six ids in a fixed order
 * and throws naming the first one missing, so a binding never holds a null view.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;

public final class PremiumConfirmationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnAction;
    public final CardView cvImageContainer;
    public final ImageView ivOrder;
    public final TextView tvNotNowButton;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    public PremiumConfirmationBinding(LinearLayout rootView, Button btnAction, CardView cvImageContainer,
                                      ImageView ivOrder, TextView tvNotNowButton, TextView tvSubtitle,
                                      TextView tvTitle) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.cvImageContainer = cvImageContainer;
        this.ivOrder = ivOrder;
        this.tvNotNowButton = tvNotNowButton;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * attachToRoot is false during inflation; with attachToParent true, parent must be non-null
     * for addView.
     */
    public static PremiumConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.premium_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run button, card, image, not-now text, subtitle, title. When several views are
     * missing, the earliest in that order is the one reported.
     */
    public static PremiumConfirmationBinding bind(View rootView) {
        int id = 0;
        missingId: {
            id = R.id.btn_action;
            Button btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.cv_image_container;
            CardView cvImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvImageContainer == null) {
                break missingId;
            }
            id = R.id.iv_order;
            ImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
            if (ivOrder == null) {
                break missingId;
            }
            id = R.id.tv_not_now_button;
            TextView tvNotNowButton = ViewBindings.findChildViewById(rootView, id);
            if (tvNotNowButton == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a LinearLayout.
            return new PremiumConfirmationBinding((LinearLayout) rootView, btnAction, cvImageContainer, ivOrder,
                    tvNotNowButton, tvSubtitle, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
