package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;

import app.presenter.BasePresenter;
import app.presenter.ErrorDialogPresenter;

/**
 * The user-info form asked for after sign-in, which the user may skip; its errors (an email
 * already in use among them) show in a dialog.
 */
public abstract class RequestUserInfoView extends BaseUserInfoView {

    public interface Listener extends BaseUserInfoView.Listener {
        void onSkip();
    }

    public Listener listener;

    public RequestUserInfoView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        super.setListener(listener);
        this.listener = listener;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ErrorDialogPresenter(getService(), this);
    }
}
