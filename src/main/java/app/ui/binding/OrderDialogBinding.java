/*
 * Checks that an inflated order dialog layout holds each view it requires and wraps its root. bind
 * looks the views up in a fixed order inside a labelled block; the first missing one breaks out to
 * code that throws with that view's resource name, otherwise a binding is returned. Only the root
 * view is stored, so callers find the children themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;



import androidx.viewbinding.ViewBindings;

public final class OrderDialogBinding implements ViewBinding {
    public final View rootView;

    public OrderDialogBinding(View rootView) {
        this.rootView = rootView;
    }

    public static OrderDialogBinding bind(View rootView) {
        // Always holds the id of the view being checked, so after a break it names the one that
        // was missing.
        int id;
        // Breaking out of this block skips the return and reaches the throw below.
        missingId: {
            id = R.id.calendarView;
            CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                // Example: with no calendar view present, id still equals R.id.calendarView and
                // the message ends with its full resource name, in the package:type/entry form
                // getResourceName returns.
                break missingId;
            }

            // Optional view: no null check
            ImageButton checkboxesListen = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.checkboxes_listen);

            // Lookups stop at the first gap, so later views are not checked once one is missing.
            id = R.id.order_btn_ok;
            MaterialButton orderBtnOk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (orderBtnOk == null) {
                break missingId;
            }

            id = R.id.order_cb_include_supplements;
            SwitchCompat orderCbIncludeSupplements = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (orderCbIncludeSupplements == null) {
                break missingId;
            }

            id = R.id.order_cb_subscribe;
            SwitchCompat orderCbSubscribe = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (orderCbSubscribe == null) {
                break missingId;
            }

            id = R.id.order_cb_subscribe_splitter;
            View orderCbSubscribeSplitter = ViewBindings.findChildViewById(rootView, id);
            if (orderCbSubscribeSplitter == null) {
                break missingId;
            }

            id = R.id.order_checkboxes_buttons_layout;
            RelativeLayout orderCheckboxesButtonsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (orderCheckboxesButtonsLayout == null) {
                break missingId;
            }

            id = R.id.order_download_progress;
            NewspaperDownloadProgress orderDownloadProgress = (NewspaperDownloadProgress) ViewBindings.findChildViewById(rootView, id);
            if (orderDownloadProgress == null) {
                break missingId;
            }

            id = R.id.payment_options_loader;
            ProgressBar paymentOptionsLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (paymentOptionsLoader == null) {
                break missingId;
            }

            id = R.id.see_all_payment_options;
            MaterialButton seeAllPaymentOptions = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (seeAllPaymentOptions == null) {
                break missingId;
            }

            id = R.id.service_spinner;
            Spinner serviceSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (serviceSpinner == null) {
                break missingId;
            }

            id = R.id.service_spinner_splitter;
            View serviceSpinnerSplitter = ViewBindings.findChildViewById(rootView, id);
            if (serviceSpinnerSplitter == null) {
                break missingId;
            }

            // Reached only when all eleven required views were found.
            return new OrderDialogBinding(rootView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // A NullPointerException signals a layout that does not match the views this binding
        // needs.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // The root is the view passed to bind, whatever its type.
        return rootView;
    }
}
