package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import jp.d0;
import kotlin.Unit;
import xr.k0_2;

/**
 * A Function0 callback that passes a new ResetActivationCoroutine for the fragment's view model to
 * xr.f_2.c, then returns Unit.
 */
public final class ClearCacheAction extends Lambda implements Function0 {
    public final SettingsFragment owner;

    public ClearCacheAction(SettingsFragment settingsFragment) {
        super(0);
        this.owner = settingsFragment;
    }

    @Override // ip.Function0
    public final Object invoke() {
        SettingsFragment settingsFragment = this.owner;
        SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
        SettingsAllViewModel viewModel = settingsFragment.getViewModel();
        xr.f_2.c(d0.y(viewModel), k0_2.c, null, new ResetActivationCoroutine(viewModel, null), 2);
        return Unit.INSTANCE;
    }
}
