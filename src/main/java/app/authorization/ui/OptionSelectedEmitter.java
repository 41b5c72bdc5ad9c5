/*
 * A coroutine body that pairs a toggle option with its requested on/off value and sends the pair
 * to the view model's event channel. It returns send's result, so the coroutine suspends while the
 * channel cannot take the pair.
 */
package app.authorization.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sends the option and its requested value to the view model's event channel.
 */
public final class OptionSelectedEmitter implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DigestViewModel viewModel;
    public final DigestViewModel.ToggleOption option;
    public final boolean enabled;

    public OptionSelectedEmitter(DigestViewModel viewModel, DigestViewModel.ToggleOption option, boolean enabled, Continuation<?> completion) {
        this.viewModel = viewModel;
        this.option = option;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The Pair boxes enabled as a Boolean; the receiver gets the option first and the value
        // second.
        return viewModel.eventChannel.send(new Pair<>(option, enabled), continuation);
    }
}
