/*
 * A one-argument Kotlin function that passes its argument, as a Service, to the callback of a
 * SelectService action and returns Unit.
 */
package app.service;

import app.payment.PaymentAction;

import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ServiceActionLambda extends Lambda implements Function1 {
    public final PaymentAction.SelectService $callback;

    public ServiceActionLambda(PaymentAction.SelectService selectService) {
        super(1);
        $callback = selectService;
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-Service argument throws ClassCastException before the callback runs.
        Service service = (Service) p1;
        $callback.callback.invoke(service);
        return Unit.INSTANCE;
    }
}
