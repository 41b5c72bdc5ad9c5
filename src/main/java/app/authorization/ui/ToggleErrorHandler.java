/*
 * Serves as the error callback of a settings request from DigestViewModel.setOptionEnabled. It
 * logs the throwable, then launches an OptionSelectedEmitter in the view model's scope with the
 * option and the value that failed. The newsOn and promoOn flags are left unchanged.
 */
package app.authorization.ui;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import logging.Logger;

public final class ToggleErrorHandler implements Consumer {
    public final boolean enabled;
    public final DigestViewModel.ToggleOption option;
    public final DigestViewModel viewModel;

    public ToggleErrorHandler(DigestViewModel digestViewModel, DigestViewModel.ToggleOption toggleOption, boolean z) {
        this.viewModel = digestViewModel;
        this.option = toggleOption;
        this.enabled = z;
    }

    @Override
    public final void accept(Object obj) {
        DigestViewModel digestViewModel = this.viewModel;
        DigestViewModel.ToggleOption toggleOption = this.option;
        boolean z = this.enabled;
        // The Consumer is untyped, so obj is cast to Throwable.
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(digestViewModel, "this$0");
        Intrinsics.checkNotNullParameter(toggleOption, "$option");
        Logger.instance.log(th);
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(digestViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OptionSelectedEmitter(digestViewModel, toggleOption, z, null));
    }
}
