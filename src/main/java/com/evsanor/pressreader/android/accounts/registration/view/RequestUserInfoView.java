package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;

/**
 * The user-info form asked for after sign-in, which the user may skip.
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
}
