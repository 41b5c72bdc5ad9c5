/*
 * Edit form for a user's email and nickname, built on BaseUserInfoView. setService picks the
 * Service for a cid, and init wires error-clearing watchers and shows that service's name as the
 * dialog title. submit refuses to pass an empty email or nickname on to the base class.
 * createPresenter hands the same service and the UserInfo given at construction to a new
 * BasePresenter, so setService has to run before init and before the presenter is built.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.g_2;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.di3.PressReaderApp;
import app.presenter.BasePresenter;
import app.purchase.ProfileRepository;

public class EditPersonalInfoView extends BaseUserInfoView {
    public Service service;
    public UserInfo userInfo;

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_personal_info;
    }

    @Override
    public final void init(ProfileRepository profileRepository) {
        // Base setup runs first. service must already be set by setService, or the title line
        // below throws on null.
        super.init(profileRepository);
        emailField.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_email)));
        nicknameField.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_nickname)));
        ((TextView) findViewById(R.id.dialog_title)).setText(service.getDisplayName());
    }

    @Override
    public final BasePresenter createPresenter() {
        return new BasePresenter(
                getService(),
                this,
                this.userInfo);
    }

    @Override
    public final void submit() {
        // The email is checked before the nickname, so when both are empty only the email layout
        // shows an error. The base submit runs only when both fields have text.
        if (TextUtils.isEmpty(emailField.getText())) {
            ((TextInputLayout) findViewById(R.id.til_email)).setError(getContext().getString(R.string.error_empty_field));
        } else if (TextUtils.isEmpty(nicknameField.getText())) {
            ((TextInputLayout) findViewById(R.id.til_nickname)).setError(getContext().getString(R.string.error_empty_field));
        } else {
            super.submit();
        }
    }

    /**
     * Looks the cid up through the app router. When the router yields no service, g_2.a() supplies
     * the value instead.
     */
    public void setService(long cid) {
        service = PressReaderApp.getInstance().getRouter().getService(cid);
        if (service == null) {
            service = g_2.a();
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    /**
     * Clears the wrapped layout's error after any edit, so a message set by submit disappears as
     * soon as the user types in that field.
     */
    public final class ErrorClearingWatcher implements TextWatcher {
        public TextInputLayout layout;

        public ErrorClearingWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            layout.setError(null);
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }
}
