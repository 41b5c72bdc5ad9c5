/*
 * Wires the form's buttons once inflation has finished. Confirm hands the form to
 * formListener.submitForm, and close goes through ClickDispatcher with this view. revalidate only
 * removes errors as the user fills fields or checks the consent; it never adds one.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.callbacks.ClickDispatcher;
import ui.callbacks.ErrorDisplayHelper;

/**
 * The create-account form: the fields of the registration config (email, password, first and
 * last name) and one consent shown twice, above and below the fields.
 */
public class CreateAccountView extends LinearLayout {

    public interface Listener {
        void onCancel();
    }

    public interface FormListener {
        void submitForm();

        void navigateNext();
    }

    /**
     * Each id may name a LabeledEditTextLayout or a plain EditText; revalidate handles both.
     */
    private static final int[] FIELD_IDS = {R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name};

    public Listener listener;
    public FormListener formListener;
    public CompoundButton topCheckBox;
    public CompoundButton bottomCheckBox;
    private final ErrorDisplayHelper errorHelper = new ErrorDisplayHelper();

    public CreateAccountView(Context context) {
        super(context);
    }

    public CreateAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // formListener is read at tap time, so setFormListener must run before the first tap.
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> formListener.submitForm());
        findViewById(R.id.dialog_close).setOnClickListener(new ClickDispatcher(this, 2));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFormListener(FormListener formListener) {
        this.formListener = formListener;
    }

    /** Takes the error away from every field that is filled now, and from the consent once given. */
    public void revalidate() {
        for (int id : FIELD_IDS) {
            View field = findViewById(id);
            // A labeled layout is unwrapped to its input. An id missing from the layout yields
            // null, which the next check skips.
            EditText input = field instanceof LabeledEditTextLayout ? ((LabeledEditTextLayout) field).getTextView() : (EditText) field;
            // Only filled fields lose their error; an empty field keeps any error it already
            // shows.
            if (input != null && input.length() > 0) {
                errorHelper.showError(input, null);
            }
        }
        // Only the top box's state is read; once it is checked, both boxes lose their error
        // together.
        if (topCheckBox != null && topCheckBox.isChecked()) {
            topCheckBox.setError(null);
            bottomCheckBox.setError(null);
        }
    }
}
