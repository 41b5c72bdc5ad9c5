/*
 * Holds the customer-service screen's views, a LinearLayout root with the email and phone text
 * views and a toolbar, and returns the root from getRoot.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class PrCustomerServiceBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView customerServiceEmail;
    public final TextView customerServicePhone;
    public final Toolbar toolbar;

    /**
     * Only stores the views it is given and looks nothing up, so the caller passes views already
     * found.
     */
    public PrCustomerServiceBinding(LinearLayout rootView, TextView customerServiceEmail, TextView customerServicePhone, Toolbar toolbar) {
        this.rootView = rootView;
        this.customerServiceEmail = customerServiceEmail;
        this.customerServicePhone = customerServicePhone;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
