package app.service;

import app.payment.PaymentAction;

import base.FunctionBase;

import com.evsanor.pressreader.android.core.Service;

import functions.UnaryFunction;

import results.UnitValue;

public final class ServiceActionLambda extends FunctionBase implements UnaryFunction {
    public final PaymentAction.SelectService $callback;

    public ServiceActionLambda(PaymentAction.SelectService selectService) {
        super(1);
        $callback = selectService;
    }

    @Override
    public final Object invoke(Object p1) {
        Service service = (Service) p1;
        $callback.onSelect.invoke(service);
        return UnitValue.INSTANCE;
    }
}
