package app.service;

import app.reading.fragments.BaseDialogFragment;

import base.FunctionBase;

import functions.NullaryFunction;

import results.UnitValue;

public final class LayoutRefreshLambda extends FunctionBase implements NullaryFunction {
    public final PaymentOptionsFragment $owner;

    public LayoutRefreshLambda(PaymentOptionsFragment paymentOptionsFragment) {
        super(0);
        $owner = paymentOptionsFragment;
    }

    @Override
    public final Object invoke() {
        BaseDialogFragment fragment = $owner;
        fragment.refreshLayout(0, null);
        return UnitValue.INSTANCE;
    }
}
