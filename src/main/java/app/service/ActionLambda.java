package app.service;

import app.payment.PaymentAction;

import base.FunctionBase;

import functions.NullaryFunction;

import results.UnitValue;

public final class ActionLambda extends FunctionBase implements NullaryFunction {
    public final PaymentAction.ShowNetworkError $callback;

    public ActionLambda(PaymentAction.ShowNetworkError showNetworkError) {
        super(0);
        $callback = showNetworkError;
    }

    @Override
    public final Object invoke() {
        $callback.onRetry.invoke();
        return UnitValue.INSTANCE;
    }
}
