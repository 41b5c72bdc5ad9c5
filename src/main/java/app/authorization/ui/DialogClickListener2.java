/*
 * Handles two click actions of the authorization dialog, chosen by kind. Kind 0 moves the user
 * from this dialog to the registration flow; every other kind submits the form through
 * validateAndSubmit. For registration, it may first add a back-stack listener on the dialog
 * router, then builds an arguments bundle. It then opens registration on that router and finally
 * dismisses this dialog.
 */
package app.authorization.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.di3.PressReaderApp;
import app.routing.RoutedCallback;
import util.BundleUtils;

public final class DialogClickListener2 implements View.OnClickListener {
    /**
     * 0 opens registration; any other value submits the authorization form.
     */
    public final int kind;
    public final AuthorizationFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                AuthorizationFragment fragment = this.owner;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.validateAndSubmit();
                return;
            }
            case 0: {
                AuthorizationFragment fragment = this.owner;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RouterFragment dialogRouter = fragment.getDialogRouter();
                // A RoutedCallback back-stack listener is registered on the dialog router only when registration is not
                // embedded.
                if (!fragment.getViewModel().configuration.registrationOptions.embedded && dialogRouter != null) {
                    RoutedCallback callbackRegistry = new RoutedCallback();
                    callbackRegistry.setBackStackChanged(new RouterAttachAction(dialogRouter, callbackRegistry, fragment));
                    dialogRouter.addOnBackStackChangedListener(callbackRegistry);
                }
                Bundle bundle;
                // With keepArguments set, the new bundle starts as a copy of the fragment's
                // arguments, so every existing key is passed on to registration. Otherwise the
                // bundle holds only the four flags below.
                if (fragment.getViewModel().keepArguments) {
                    bundle = new Bundle(fragment.getArguments());
                } else {
                    bundle = new Bundle();
                }
                // Copy the onboarding flags from the arguments, defaulting to false
                for (String key : (List<String>) BundleUtils.asList(new String[]{"navigate_to_trial_dialog",
                        "show_skip_button", "show_onboarding_text", "skip_registration_confirmation"})) {
                    BaseBundle arguments = fragment.getArguments();
                    boolean value = false;
                    if (arguments != null) {
                        value = arguments.getBoolean(key, false);
                    }
                    // Written after the optional copy, so each of the four keys is set explicitly
                    // even when keepArguments is false.
                    bundle.putBoolean(key, value);
                }
                // Registration opens and the dialog is dismissed only when a dialog router exists;
                // without one, the user stays on the authorization dialog and nothing else
                // happens.
                if (dialogRouter != null) {
                    PressReaderApp.getInstance().getNavigator().openRegistration(dialogRouter, bundle, fragment.getRequestCode());
                    fragment.dismiss();
                }
                return;
            }
        }
    }

    public DialogClickListener2(AuthorizationFragment authorizationFragment, int kind) {
        this.kind = kind;
        this.owner = authorizationFragment;
    }
}
