/*
 * Finishes linking or unlinking a provider once the device authorizer reports back. Based on the
 * removing flag, it either removes the provider from the view model's store or connects it with
 * the captured service. It then hides the progress dialog and closes the fragment with a result.
 */
package app.authorization.ui;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.auth.DeviceAuthorizer;
import app.oauth.AuthMethod;
import jp.Intrinsics;

public final class ProviderChoiceCallback implements DeviceAuthorizer.ResultListener {
    public final boolean removing;
    public final AuthorizationFragment owner;
    public final AuthMethod provider;
    public final Service service;

    @Override // app.auth.DeviceAuthorizer.ResultListener
    public final void onResult(boolean z, Service service) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.provider, "$provider");
        if (this.removing) {
            AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
            ProviderStore viewModel = this.owner.getViewModel();
            String id = this.provider.getId();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(id, "providerId");
            viewModel.providerStore.removeProvider(id);
        }
        if (!this.removing) {
            AuthorizationFragment.Companion companion2 = AuthorizationFragment.companion;
            this.owner.getViewModel().connectProvider(this.provider.getId(), this.service);
        }
        // These two calls run after either branch, and finishWithResult also passes removing on.
        this.owner.hideProgressDialog();
        this.owner.finishWithResult(-1, this.removing);
    }

    public ProviderChoiceCallback(boolean z, AuthorizationFragment authorizationFragment, AuthMethod authMethod, Service service2) {
        this.removing = z;
        this.owner = authorizationFragment;
        this.provider = authMethod;
        this.service = service2;
    }
}
