/*
 * Lets the device authorizer drive the fragment's loading indicator. showProgress switches the
 * fragment into its loading state through AuthorizationFragment.setLoading with true, and
 * hideProgress switches it back with false.
 */
package app.authorization.ui;

import app.auth.DeviceAuthorizer;

public final class ToggleCallback implements DeviceAuthorizer.ProgressController {
    public final AuthorizationFragment owner;

    public ToggleCallback(AuthorizationFragment authorizationFragment) {
        this.owner = authorizationFragment;
    }

    @Override // app.auth.DeviceAuthorizer.ProgressController
    public final void showProgress() {
        AuthorizationFragment.setLoading(this.owner, true);
    }

    @Override // app.auth.DeviceAuthorizer.ProgressController
    public final void hideProgress() {
        AuthorizationFragment.setLoading(this.owner, false);
    }
}
