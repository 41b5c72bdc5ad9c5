/*
 * A no-argument callback tied to one settings fragment. Each call starts a new, independent job
 * and returns at once, so several calls can leave resets running side by side unless the caller
 * prevents it.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * A Function0 callback that launches a new ResetActivationCoroutine for the fragment's view model on
 * the IO dispatcher, then returns Unit.
 */
public final class ClearCacheAction extends Lambda implements Function0 {
    public final SettingsFragment owner;

    public ClearCacheAction(SettingsFragment settingsFragment) {
        // Arity zero matches the Function0 interface.
        super(0);
        this.owner = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SettingsFragment settingsFragment = this.owner;
        SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
        SettingsAllViewModel viewModel = settingsFragment.getViewModel();
        // The job runs in the view model's scope, so it is cancelled when the view model is
        // cleared, not when the fragment's view is destroyed.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ResetActivationCoroutine(viewModel, null));
        return Unit.INSTANCE;
    }
}
