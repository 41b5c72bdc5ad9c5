/*
 * One dialog click listener carries six different actions. actionKind picks the branch, and target
 * and argument hold the two objects that branch casts and uses. The actions are: subscribing a
 * bundle product through the subscriptions view model, opening the authorization screen, starting
 * a connection-error retry, passing the chosen list entry to a callback, opening a URL in a VIEW
 * activity, or setting the storage path. Casts happen only on click, so a target/argument pair
 * that does not match actionKind throws ClassCastException then.
 */
package app.observers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.api.ActionHandler;
import app.auth.DeviceAuthorizer;
import app.connection.ConnectionErrorDialog;
import app.connection.Resource;
import app.events.BundleViewModel;
import app.subscription2.IxnoTorSubscription;
import app.navigation.Navigator;
import app.settings.SettingsFragment;
import app.syrenex.UserBundleProduct;
import web.WebPage;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;



public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    // Selects which of the shared dialog actions this listener performs.
    public final int actionKind;
    /**
     * The main object for the branch, whose type depends on actionKind. It is a
     * SubscriptionsFragment for 0 and 2, a DeviceAuthorizer for 1, a Function1 for 3, a
     * WebLinkHandler for 4, and a SettingsFragment otherwise.
     */
    public final Object target;
    /**
     * The second value for the branch: the product, options Bundle, subscription item, service
     * list, URL string or storage File.
     */
    public final Object argument;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionKind) {
            case 0:
                {
                    SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                    UserBundleProduct product = (UserBundleProduct) argument;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(product, "$product");
                    dialog.dismiss();
                    // viewModel is late-initialised, so a click before it is set throws rather
                    // than carrying on with null.
                    BundleViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Subscribing needs the current composite state. If no resource or no data has
                    // been published yet, the click only closes the dialog.
                    Resource<BundleViewModel.CompositeViewModel> resource = viewModel.compositeState.getValue();
                    if (resource != null) {
                        BundleViewModel.CompositeViewModel state = resource.getData();
                        if (state != null) {
                            viewModel.subscribeBundle(product, state);
                        }
                    }
                    return;
                }
            case 1:
                {
                    DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                    Bundle options = (Bundle) argument;
                    // The authorization screen is opened from the fragment that is current for the
                    // authorizer's context, with the given options and true; the dialog is
                    // dismissed afterwards.
                    authorizer.deviceInfo.openAuthorizationFragment(Navigator.getCurrentFragment(authorizer.context), options, true);
                    dialog.dismiss();
                    return;
                }
            case 2:
                {
                    Fragment fragment = (SubscriptionsFragment) target;
                    IxnoTorSubscription item = (IxnoTorSubscription) argument;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    // This branch never dismisses the dialog it came from. It builds a connection
                    // error dialog whose cancel callback is an ActionHandler of kind 3 for the
                    // same fragment and item, then calls retry on it.
                    ConnectionErrorDialog errorDialog = new ConnectionErrorDialog(fragment.getActivity());
                    errorDialog.cancelCallback = new ActionHandler(fragment, item, 3);
                    errorDialog.retry();
                    return;
                }
            case 3:
                {
                    Function1 callback = (Function1) target;
                    List allServices = (List) argument;
                    Intrinsics.checkNotNullParameter(callback, "$callback");
                    Intrinsics.checkNotNullParameter(allServices, "$allServices");
                    dialog.dismiss();
                    // which is used directly as a list index, so the dialog's items must be in the
                    // same order as allServices. Tapping the third item passes allServices.get(2),
                    // while a negative button constant throws IndexOutOfBoundsException.
                    callback.invoke(allServices.get(which));
                    return;
                }
            case 4:
                {
                    WebPage.WebLinkHandler handler = (WebPage.WebLinkHandler) target;
                    String url = (String) argument;
                    Objects.requireNonNull(handler);
                    dialog.dismiss();
                    // The dialog is already closed here. Any exception while building or starting
                    // the ACTION_VIEW intent, such as no activity handling the URL, is logged and
                    // not rethrown.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        handler.outer.host.startActivity(intent);
                    } catch (Exception exception) {
                        logging.Logger.log(exception);
                    }
                    return;
                }
            default:
                {
                    SettingsFragment fragment = (SettingsFragment) target;
                    File file = (File) argument;
                    SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The path is stored before the summary is updated, and the dialog closes
                    // last.
                    fragment.getViewModel().setStoragePath(file);
                    fragment.updateStoragePathSummary();
                    dialog.dismiss();
                    return;
                }
        }
    }

    /**
     * Nothing checks that target and argument fit actionKind.
     */
    public MultiActionClickListener(Object target, Object argument, int actionKind) {
        this.actionKind = actionKind;
        this.target = target;
        this.argument = argument;
    }
}
