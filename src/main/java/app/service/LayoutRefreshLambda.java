/*
 * A no-argument Kotlin function that closes the given PaymentOptionsFragment by finishing it with
 * result code 0 and no data, then returns Unit.
 */
package app.service;

import app.reading.fragments.BaseDialogFragment;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class LayoutRefreshLambda extends Lambda implements Function0 {
    public final PaymentOptionsFragment $owner;

    public LayoutRefreshLambda(PaymentOptionsFragment paymentOptionsFragment) {
        super(0);
        $owner = paymentOptionsFragment;
    }

    @Override
    public final Object invoke() {
        // The fragment is used through its BaseDialogFragment type, which provides
        // finishWithResult.
        BaseDialogFragment fragment = $owner;
        fragment.finishWithResult(0, null);
        return Unit.INSTANCE;
    }
}
