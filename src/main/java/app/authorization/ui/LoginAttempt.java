/*
 * Acts as a cancel callback that restarts credential login for an AuthorizationFragment, using the
 * user name, password and client name captured when it was built. While the activity is alive it
 * asks the navigator for a new DeviceAuthorizer and stores it on the fragment as checker. It then
 * wires the authorizer's result listener, its dismiss callback (AuthCallback type 1) and its
 * progress controller, and copies the view model's server URL. All of this happens before
 * authorizeWithCredentials is called, so the authorizer has its listeners in place when the call
 * starts.
 */
package app.authorization.ui;

import androidx.fragment.app.FragmentActivity;

import app.auth.DeviceAuthorizer;
import app.connection.DialogController;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import kotlin.jvm.internal.Intrinsics;

public final class LoginAttempt implements DialogController.CancelCallback {
    public final AuthorizationFragment fragment;
    public final String userName;
    public final String password;
    /**
     * All three credential strings must be non-null, because onCancel checks each of them before
     * doing anything else.
     */
    public final String clientName;

    public LoginAttempt(AuthorizationFragment authorizationFragment, String str, String str2, String str3) {
        this.fragment = authorizationFragment;
        this.userName = str;
        this.password = str2;
        this.clientName = str3;
    }

    @Override
    public final void onCancel() {
        AuthorizationFragment authorizationFragment = this.fragment;
        String str = this.userName;
        String str2 = this.password;
        String str3 = this.clientName;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$userNameText");
        Intrinsics.checkNotNullParameter(str2, "$passwordText");
        Intrinsics.checkNotNullParameter(str3, "$clientNameText");
        // A finishing activity skips the retry entirely, and no authorizer is created.
        if (!authorizationFragment.requireActivity().isFinishing()) {
            Navigator navigator = PressReaderApp.getInstance().getNavigator();
            FragmentActivity requireActivity = authorizationFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            DeviceAuthorizer deviceAuthorizer = navigator.createActivityHelper(requireActivity);
            // Replaces any earlier checker on the fragment with the new one.
            authorizationFragment.checker = deviceAuthorizer;
            // If createActivityHelper returns null, this throws
            // UninitializedPropertyAccessException naming checker.
            if (deviceAuthorizer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checker");
                throw null;
            }
            deviceAuthorizer.resultListener = new androidx.fragment.app.u_2(authorizationFragment, 4);
            deviceAuthorizer.dismissCallback = new AuthCallback(authorizationFragment, 1);
            deviceAuthorizer.progressController = new ToggleCallback(authorizationFragment);
            // The URL is read from the view model when the cancel happens, not when this callback
            // was built.
            deviceAuthorizer.url = authorizationFragment.getViewModel().serverUrl;
            // Reads the field again instead of the local, and throws the same way if it is null.
            DeviceAuthorizer checker = authorizationFragment.checker;
            if (checker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checker");
                throw null;
            }
            checker.authorizeWithCredentials(str, str2, str3);
        }
    }
}
