/*
 * Adapts a SelectService action to a one-argument function: invoke casts its argument to Service
 * and passes it to the action's callback. An argument of any other type throws ClassCastException.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.payment.PaymentAction;

public final class ServiceSelectAction extends Lambda implements Function1 {
    public final PaymentAction.SelectService $handler;

    public ServiceSelectAction(PaymentAction.SelectService selectService) {
        super(1);
        this.$handler = selectService;
    }

    @Override
    public final Object invoke(Object obj) {
        Service service = (Service) obj;
        this.$handler.callback.invoke(service);
        return Unit.INSTANCE;
    }
}
