/*
 * Routes LiveData updates to one of three handlers picked by kind, with first and second holding
 * the objects that handler needs. Kind 0 takes a BundlesPaymentOptionsFragment through a payment
 * or restore result and keeps a progress dialog in a shared Ref between updates. Kind 1 fills the
 * service spinner of a HeaderViewHolder from a Newspaper. Any other kind recomputes
 * SearchViewModel2's combined publication results into a MediatorLiveData. The casts are fixed per
 * kind, so the constructor arguments must match the kind or the first update throws
 * ClassCastException.
 */
package app.bundles;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.di3.PressReaderApp;

import app.callbacks.SessionActivity;

import app.catalog.Newspaper;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout;

import app.connection.EmptyState;
import app.connection.OrderHelper;
import app.connection.AuthState;
import app.connection.ErrorResult;
import app.connection.SuccessResult;

import app.filter2.PublicationViewModel;
import app.filter2.SearchViewModel2;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import util.BundleUtils;
import util.PaymentActions;

import app.payment.PaymentAction;

import app.catalog.ui.HeaderViewHolder;
import app.catalog.ui.ServiceSelectListener;

// One observer class shared by several screens; kind selects the handler.
public final class ActionObserver implements Observer {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0: {
                // The Ref outlives a single update: EmptyState stores the dialog in it, and a
                // later ErrorResult or SuccessResult reads it back to hide it.
                Ref.ObjectRef progressDialog = (Ref.ObjectRef) first;
                BundlesPaymentOptionsFragment this$0 = (BundlesPaymentOptionsFragment) second;
                AuthState result = (AuthState) it;
                BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
                if (result instanceof EmptyState) {
                    progressDialog.element = ProgressDialog.show(this$0.getActivity(), "", PressReaderApp.getInstance().applicationContext.getText(R.string.dlg_processing));
                } else if (result instanceof ErrorResult) {
                    ProgressDialog progressDialog2 = (ProgressDialog) progressDialog.element;
                    // Null when an error arrives with no EmptyState before it, so there is no
                    // dialog to hide.
                    if (progressDialog2 != null) {
                        progressDialog2.hide();
                    }
                    this$0.finish();
                    // The error object is cast to Throwable for its message, so an ErrorResult
                    // holding any other type throws ClassCastException here.
                    Toast.makeText(PressReaderApp.getInstance().applicationContext, ((Throwable) ((ErrorResult) result).error).getMessage(), Toast.LENGTH_SHORT).show();
                } else if (result instanceof SuccessResult) {
                    Object obj = ((SuccessResult) result).data;
                    // Only these three action types get their own handling; any other
                    // SuccessResult data still reaches the hide and finish steps below.
                    if (obj instanceof PaymentAction.Dismiss) {
                        Toast.makeText(this$0.getActivity(), R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show();
                    } else if (obj instanceof PaymentAction.OpenAvailableNewspaper) {
                        SessionActivity activityAsBase = this$0.getActivityAsBase();
                        if (activityAsBase != null) {
                            PaymentActions.openAvailable((PaymentAction.OpenAvailableNewspaper) obj, activityAsBase);
                        }
                    } else if (obj instanceof PaymentAction.DownloadAvailableNewspaper) {
                        SessionActivity activityAsBase2 = this$0.getActivityAsBase();
                        if (activityAsBase2 != null) {
                            PaymentActions.downloadAvailable((PaymentAction.DownloadAvailableNewspaper) obj, activityAsBase2);
                        }
                    }
                    // Runs for every success, whatever the action, after that action has been
                    // started.
                    ProgressDialog progressDialog3 = (ProgressDialog) progressDialog.element;
                    if (progressDialog3 != null) {
                        progressDialog3.hide();
                    }
                    this$0.finish();
                }
                return;
            }
            case 1: {
                HeaderViewHolder this$02 = (HeaderViewHolder) first;
                PublicationViewModel viewModel = (PublicationViewModel) second;
                Newspaper newspaper = (Newspaper) it;
                int i = HeaderViewHolder.defaultType;
                ArrayList arrayList = new ArrayList<>();
                OrderHelper.OrderState orderState = new OrderHelper.OrderState();
                orderState.cid = newspaper.cid;
                // selectService gets the empty list and a state holding the newspaper's cid; the
                // list size and orderState.service read below are whatever it leaves there.
                OrderHelper.selectService(newspaper, null, arrayList, orderState);
                View findViewById = this$02.itemView.findViewById(R.id.service_selection_root);
                final ServiceSelectionFrameLayout serviceSelectionFrameLayout = (ServiceSelectionFrameLayout) findViewById;
                Spinner serviceSpinner = (Spinner) this$02.itemView.findViewById(R.id.service_spinner);
                // The spinner is shown only when the view model has no service of its own and
                // there is a real choice. With two services it becomes visible and gets bottom
                // spacing; with one or none it is hidden and the padding is removed.
                if (viewModel.findService() == null && arrayList.size() > 1) {
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    serviceSpinner.setVisibility(0);
                    serviceSelectionFrameLayout.setPadding(0, 0, 0, this$02.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing));
                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(this$02.itemView.getContext(), android.R.layout.simple_spinner_item, arrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    serviceSpinner.setAdapter(arrayAdapter);
                    // Spinner picks reach the view model through ServiceSelectListener.
                    serviceSpinner.setOnItemSelectedListener(new ServiceSelectListener(arrayAdapter, viewModel));
                    // The initial choice falls back from the view model's selected service to
                    // orderState.service, then to g_2.a().
                    Service selected = viewModel.selectedService.getValue();
                    if (selected == null) {
                        selected = orderState.service;
                        if (selected == null) {
                            selected = androidx.recyclerview.widget.g_2.a();
                        }
                    }
                    // getPosition returns -1 for a service that is not in the adapter; false sets
                    // the position without animation.
                    serviceSpinner.setSelection(arrayAdapter.getPosition(selected), false);
                } else {
                    serviceSpinner.setVisibility(8);
                    serviceSelectionFrameLayout.setPadding(0, 0, 0, 0);
                }
                return;
            }
            // Every kind other than 0 and 1 ends up here.
            default: {
                MutableLiveData this_apply = (MediatorLiveData) first;
                SearchViewModel2 this$03 = (SearchViewModel2) second;
                // LiveData runs observers on the main thread, which setValue requires.
                this_apply.setValue(this$03.combinePublicationsResults());
                return;
            }
        }
    }

    /**
     * The arguments come in the order first, second, then kind, unlike the field order.
     */
    public ActionObserver(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
