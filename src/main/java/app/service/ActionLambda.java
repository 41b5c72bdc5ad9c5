/*
 * Turns a ShowNetworkError action into a no-argument Kotlin function; invoking it runs the
 * action's callback and returns Unit.
 */
package app.service;

import app.payment.PaymentAction;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionLambda extends Lambda implements Function0 {
    public final PaymentAction.ShowNetworkError $callback;

    public ActionLambda(PaymentAction.ShowNetworkError showNetworkError) {
        super(0);
        $callback = showNetworkError;
    }

    @Override
    public final Object invoke() {
        $callback.callback.invoke();
        return Unit.INSTANCE;
    }
}
