/*
 * Runs a user-info form. init inflates the subclass layout, finds the email and nickname inputs,
 * wires the confirm and close buttons, then creates the presenter and loads the user. onUserLoaded
 * fills the fields from what was loaded. submit validates the email, sends it and possibly the
 * consents, and shows a progress dialog until the answer comes. On success it stores the new info
 * in the presenter and calls onConfirm; on error the presenter shows the error. The consent boxes
 * are never assigned in this class, so whatever sets them decides whether consents are shown and
 * sent.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.api.AccountApi;
import app.authorization.ui.SwitchClickListener;
import app.di3.PressReaderApp;
import app.presenter.BasePresenter;
import app.purchase.ProfileRepository;
import app.ui.UserScreen;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.callbacks.CancelDispatcher;

/**
 * A form over the account's user info (email, nickname and, where the layout has them, the two
 * consent boxes): loads it through the presenter, saves the changes and tells the listener.
 */
public abstract class BaseUserInfoView extends FrameLayout implements UserScreen {

    public interface Listener {
        void onConfirm();

        void close();
    }

    public static final int DEFAULT_STATE = 0;

    public Listener listener;
    public BasePresenter presenter;
    public ProfileRepository profileRepository;
    public EditText emailField;
    public EditText nicknameField;
    public CompoundButton firstConsentCheckBox;
    public CompoundButton secondConsentCheckBox;
    /**
     * The progress dialog now shown, or null; hideLoading dismisses it and clears this.
     */
    public Dialog activeDialog;
    /**
     * Set by the first submit and never cleared here; it is what lets revalidate run.
     */
    public boolean submitted;

    public BaseUserInfoView(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract BasePresenter createPresenter();

    public abstract Service getService();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init(ProfileRepository profileRepository) {
        this.profileRepository = profileRepository;
        // Attaching the layout to this view lets the lookups below find its views. The layout must
        // have til_email, til_nickname, dialog_confirm and dialog_close, or the calls that follow
        // fail on null.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        emailField = ((TextInputLayout) findViewById(R.id.til_email)).getEditText();
        nicknameField = ((TextInputLayout) findViewById(R.id.til_nickname)).getEditText();
        findViewById(R.id.dialog_confirm).setOnClickListener(new SwitchClickListener(this, 2));
        // The listener is read when the button is tapped, so setListener may come after init but
        // must come before that tap.
        findViewById(R.id.dialog_close).setOnClickListener(v -> listener.close());
        // The presenter is made only after the fields are found, so they exist when the loaded
        // user is written into them.
        presenter = createPresenter();
        presenter.load(false);
    }

    /** Shows the email error; true when the email can be sent. */
    public boolean validate() {
        TextInputLayout emailLayout = findViewById(R.id.til_email);
        String email = emailField.getText().toString();
        // The empty case is tested first, so an empty field gets the empty-email message rather
        // than the invalid one.
        if (email.isEmpty()) {
            emailLayout.setError(getContext().getString(R.string.error_empty_email));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(getContext().getString(R.string.error_invalid_email));
            return false;
        }
        // A valid email clears any earlier message, so a corrected field loses its error.
        emailLayout.setError(null);
        return true;
    }

    /** After a first submit, every change checks the form again so its errors follow the input. */
    public void revalidate() {
        if (submitted) {
            validate();
        }
    }

    public void submit() {
        // This is set before validation, so even a submit that fails turns on revalidate for later
        // edits.
        submitted = true;
        if (!validate()) {
            return;
        }
        Service service = getService();
        // The saved info starts from the loaded user info, or is empty when none has loaded yet;
        // presenter.userInfo is replaced only when the server accepts the change.
        UserInfo info = presenter.userInfo != null ? new UserInfo(presenter.userInfo) : new UserInfo();
        info.email = emailField.getText().toString();
        Completable request = AccountApi.updateEmail(service, info);
        // Consents go out only when both boxes exist, and only after the email update completes,
        // so a failed email update never sends them.
        if (firstConsentCheckBox != null && secondConsentCheckBox != null) {
            request = request.andThen(AccountApi.updateNotificationSettings(service,
                    firstConsentCheckBox.isChecked(), secondConsentCheckBox.isChecked()));
        }
        showLoading();
        // Results are handled on the main thread, because both branches touch the dialog and the
        // views.
        presenter.disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            hideLoading();
            presenter.userInfo = info;
            listener.onConfirm();
        }, error -> {
            hideLoading();
            presenter.showError(error);
        }));
    }

    @Override
    public void showLoading() {
        // Any dialog already shown is dismissed first, so a second call replaces it instead of
        // leaving two open.
        hideLoading();
        activeDialog = PressReaderApp.getInstance().getLicense().createProgressDialog(getContext(),
                getContext().getString(R.string.dlg_processing), true, new CancelDispatcher(this, 0));
    }

    @Override
    public void hideLoading() {
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    @Override
    public void onUserLoaded(UserInfo user) {
        emailField.setText(user.email);
        nicknameField.setText(user.nickname);
        // The same both-boxes rule as in submit applies, so a layout with only one consent box
        // shows neither as loaded.
        if (firstConsentCheckBox != null && secondConsentCheckBox != null) {
            firstConsentCheckBox.setChecked(user.offersConsent);
            secondConsentCheckBox.setChecked(user.newsDigestConsent);
        }
    }

    @Override
    public void refresh() {
        hideLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed so it does not outlive the view. presenter is still null if init
        // never ran.
        hideLoading();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
