/*
 * Hosts a password change form inside a FrameLayout whose views, listener and presenter are public
 * fields assigned from outside. This class validates the new email field on focus changes,
 * forwards screen refreshes to the listener, detaches the presenter when the view leaves the
 * window, and reports its content height. None of these methods check for null, so the fields they
 * read must be set before the matching callback runs.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import app.di3.PressReaderApp;
import app.presenter.SignInPresenter;
import app.ui.ScreenCallback;

public class ChangePasswordView extends FrameLayout implements ScreenCallback {

    public interface Listener {
        void close();

        void onRefresh();
    }

    public Toolbar toolbar;
    public ViewGroup form;
    public Button confirmButton;

    public TextInputLayout newEmailLayout;
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;

    public Listener listener;
    public SignInPresenter presenter;
    public boolean showNewEmail;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks strings up through the application context held by PressReaderApp rather than through
     * this view's own context.
     */
    public final String getString(int stringId) {
        return PressReaderApp.getInstance().applicationContext.getString(stringId);
    }

    /**
     * Same pattern as the password fields: the error is cleared while the new email field has
     * focus and checked when it loses it.
     */
    public final void onEmailFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            newEmailLayout.setError(null);
            return;
        }
        String email = newEmailLayout.getEditText().getText().toString();
        // An empty field gets the empty-email message, and a non-empty one that fails Android's
        // EMAIL_ADDRESS pattern gets the invalid message. A valid address keeps whatever error it
        // had, which is null because the focus-gain branch cleared it.
        if (email.isEmpty()) {
            newEmailLayout.setError(getString(com.evsanor.ledevoirandroid.R.string.error_empty_email));
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            newEmailLayout.setError(getString(com.evsanor.ledevoirandroid.R.string.error_invalid_email));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Requires presenter to be set; a null presenter throws here when the view is removed from
        // the window.
        presenter.detach();
    }

    @Override
    public final void refresh() {
        // Screen refreshes go straight to the listener, so setListener must have been called
        // before any refresh arrives.
        listener.onRefresh();
    }

    /**
     * Total height is the form plus the toolbar, e.g. 400 + 56 = 456 px; both are 0 before
     * layout.
     */
    public int getContentHeight() {
        return this.form.getHeight() + toolbar.getHeight();
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
