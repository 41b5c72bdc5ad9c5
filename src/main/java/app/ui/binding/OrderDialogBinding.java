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

import order.OrderViewIds;

import views.ViewFinder;

public final class OrderDialogBinding implements ViewBinding {
    public final View rootView;

    public OrderDialogBinding(View rootView) {
        this.rootView = rootView;
    }

    public static OrderDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.calendarView;
            CalendarView calendarView = (CalendarView) ViewFinder.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            // Optional view: no null check
            ImageButton checkboxesListen = (ImageButton) ViewFinder.findChildViewById(rootView, OrderViewIds.checkboxes_listen);

            id = R.id.order_btn_ok;
            MaterialButton orderBtnOk = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
            if (orderBtnOk == null) {
                break missingId;
            }

            id = OrderViewIds.order_cb_include_supplements;
            SwitchCompat orderCbIncludeSupplements = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
            if (orderCbIncludeSupplements == null) {
                break missingId;
            }

            id = R.id.order_cb_subscribe;
            SwitchCompat orderCbSubscribe = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
            if (orderCbSubscribe == null) {
                break missingId;
            }

            id = OrderViewIds.order_cb_subscribe_splitter;
            View orderCbSubscribeSplitter = ViewFinder.findChildViewById(rootView, id);
            if (orderCbSubscribeSplitter == null) {
                break missingId;
            }

            id = R.id.order_checkboxes_buttons_layout;
            RelativeLayout orderCheckboxesButtonsLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (orderCheckboxesButtonsLayout == null) {
                break missingId;
            }

            id = R.id.order_download_progress;
            NewspaperDownloadProgress orderDownloadProgress = (NewspaperDownloadProgress) ViewFinder.findChildViewById(rootView, id);
            if (orderDownloadProgress == null) {
                break missingId;
            }

            id = OrderViewIds.payment_options_loader;
            ProgressBar paymentOptionsLoader = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
            if (paymentOptionsLoader == null) {
                break missingId;
            }

            id = OrderViewIds.see_all_payment_options;
            MaterialButton seeAllPaymentOptions = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
            if (seeAllPaymentOptions == null) {
                break missingId;
            }

            id = R.id.service_spinner;
            Spinner serviceSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
            if (serviceSpinner == null) {
                break missingId;
            }

            id = OrderViewIds.service_spinner_splitter;
            View serviceSpinnerSplitter = ViewFinder.findChildViewById(rootView, id);
            if (serviceSpinnerSplitter == null) {
                break missingId;
            }

            return new OrderDialogBinding(rootView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
