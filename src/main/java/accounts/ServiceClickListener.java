/*
 * Click handler on the account details screen. Kind 0 opens the settings screen for the current
 * service inside the router fragment and passes it the service id and whether to hide the toolbar.
 * Any other kind opens authorization for the local store and points it at the service's domain
 * when the service is offline.
 */
package accounts;

import android.os.Bundle;
import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import app.navigation.Navigator;
import settings.ServiceSettingsFragment;
import util.BundleUtils;
import kotlin.Pair;

public final class ServiceClickListener implements View.OnClickListener
{
    public final AccountDetailsFragment host;
    public final int kind;
    
    public ServiceClickListener(final AccountDetailsFragment host, final int kind) {
        this.kind = kind;
        this.host = host;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final AccountDetailsFragment host = this.host;
                // With no service there is no id to pass, so the click is ignored.
                if (host.service == null) {
                    return;
                }
                // The resource flag becomes the hideToolbar argument of the new settings fragment.
                final boolean boolean1 = host.getResources().getBoolean(R.bool.need_show_toolbar_in_modal);
                final Navigator pageController = host.getPageController();
                final RouterFragment routerFragment = host.getRouterFragment();
                final Long serviceId = host.service.serviceId;
                pageController.getClass();
                final ServiceSettingsFragment serviceSettingsFragment = new ServiceSettingsFragment();
                final Pair[] pairs = { new Pair<>("service_id", serviceId), new Pair<>("hideToolbar", boolean1) };
                serviceSettingsFragment.setArguments(BundleUtils.bundleOf(pairs));
                // When there is no router fragment, the settings fragment is built but never
                // shown.
                if (routerFragment != null) {
                    final int flags = RouterFragment.DEFAULT_FLAGS;
                    routerFragment.addFragment(serviceSettingsFragment, null, RouterFragment.ReplaceDefaultAction.INSTANCE);
                }
                return;
            }
            default: {
                final AccountDetailsFragment host2 = this.host;
                final int mode = AccountDetailsFragment.defaultMode;
                // Clicks that arrive once the host is finishing are ignored.
                if (host2.isFinishing()) {
                    return;
                }
                final Service service = host2.service;
                final Bundle bundle = new Bundle();
                bundle.putBoolean("toLocalStore", true);
                // Only an offline service adds SERVER_URL; otherwise the bundle carries just
                // toLocalStore, and a null service is treated as online.
                if (service != null && service.offline) {
                    bundle.putString("SERVER_URL", service.domain);
                }
                host2.getPageController().openAuthorization(host2.getDialogRouter(), bundle, -1);
                return;
            }
        }
    }
}
