/*
 * Validates the registration form of a ReadingQueue fragment, and when no check fails, hands a
 * copy of the field models to the presenter; it also builds the arguments for moving on to
 * authorization. submitForm first writes the four entered texts into fragment.fields. It then
 * checks the same views, showing or clearing an error on each through the fragment's
 * ErrorDisplayHelper, and only then shows a progress dialog and sends a DataProvided event.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.callbacks.CancelDispatcher;
import app.di3.PressReaderApp;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;


import registration.RegistrationField;

import ui.binding2.CreateAccountBinding;
import ui.callbacks.ErrorDisplayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Pattern;

public final class RegistrationFormListener implements CreateAccountView.FormListener {
	public final ReadingQueue fragment;

	public RegistrationFormListener(ReadingQueue fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void submitForm() {
		ReadingQueue fragment = this.fragment;
		View rootView = fragment.getBinding().rootView;
		jp.i_2.e(rootView, "binding.rootView");

		// copy the entered texts into the field models
		SparseArray<RegistrationField> formFields = fragment.fields;
		// Each of the four ids needs both a model in fields and a view in the layout; a labeled
		// layout is read through its inner text view.
		for (int fieldId : new int[]{R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name}) {
			RegistrationField field = formFields.get(fieldId);
			View fieldView = rootView.findViewById(fieldId);
			String text;
			if (fieldView instanceof LabeledEditTextLayout) text = ((LabeledEditTextLayout) fieldView).getTextView().getText().toString();
			else {
				text = ((TextView) fieldView).getText().toString();
			}
			// The models are updated in place, so their values are already set when the snapshot
			// below is taken.
			field.value = text;
		}

		ErrorDisplayHelper errorHelper = fragment.errorHelper;
		Context context = fragment.getActivity();
		rootView = fragment.getBinding().rootView;
		int[] ids = {R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name};
		SparseArray<RegistrationField> fields = fragment.fields;
		Objects.requireNonNull(errorHelper);
		ArrayList<View> viewsToCheck = new ArrayList<>();

		// Views absent from this layout are dropped, so only present views are validated.
		for (int index = 0; index < 4; ++index) {
			View candidate = rootView.findViewById(ids[index]);
			if (candidate != null) {
				viewsToCheck.add(candidate);
			}
		}

		// isValid starts true and any failing check clears it. The loop never stops early, so
		// every failing view gets its error in one pass.
		boolean isValid = true;
		EditText emailText = null;
		EditText passwordField = null;
		EditText confirmPasswordField = null;
		String cardType = null;

		for (View view : viewsToCheck) {
			int viewId = view.getId();
			RegistrationField field = fields.get(viewId);
			// Views without a field model are not validated at all.
			if (field != null) {
				if (viewId == R.id.user_pwd) passwordField = rootView.findViewById(R.id.user_pwd);
				else if (viewId == R.id.user_confrim_pwd) confirmPasswordField = rootView.findViewById(R.id.user_confrim_pwd);
				else if (viewId == R.id.user_email) emailText = rootView.findViewById(R.id.user_email);
				else if (viewId == R.id.payment_credit_card_type) {
					Spinner cardTypeSpinner = (Spinner) rootView.findViewById(R.id.payment_credit_card_type);
					cardType = (String) cardTypeSpinner.getSelectedItem();
				} else if (viewId == R.id.payment_credit_card_expire_month) {
					View yearView = rootView.findViewById(R.id.payment_credit_card_expire_year);
					int year;
					// The year is the selected item's text parsed as an int. The month is the
					// spinner's item id or the custom spinner's position, and it is compared with
					// Calendar.MONTH.
					if (yearView instanceof Spinner) year = Integer.parseInt(((Spinner) yearView).getSelectedItem().toString());
					else year = Integer.parseInt(((EditTextSpinner) yearView).getSelectedItem().toString());
					View monthView = rootView.findViewById(R.id.payment_credit_card_expire_month);
					int month;
					if (monthView instanceof Spinner) month = (int) ((Spinner) monthView).getSelectedItemId();
					else month = ((EditTextSpinner) monthView).getSelectedItemPosition();
					Calendar now = Calendar.getInstance();
					View errorLabel = rootView.findViewById(R.id.invalid_expiration_date_error_label);
					// Passes when the chosen year is later than now, or equal with a month not
					// before the current one. Calendar.MONTH counts from 0, so with a current
					// month of 5, a selected 4 in the current year fails.
					if (now.get(Calendar.YEAR) <= year && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) <= month)) {
						if (errorLabel != null) {
							((TextView) errorLabel).setText((CharSequence) null);
						}
					} else {
						// The error goes into the inline label when the layout has one, and into
						// an alert dialog otherwise.
						if (errorLabel != null) {
							((TextView) errorLabel).setText(R.string.error_expiration_date);
						} else {
							PressReaderApp.getInstance().getLicense().buildSimpleAlert(
							context,
							PressReaderApp.getInstance().applicationContext.getString(R.string.error_dialog_title),
									PressReaderApp.getInstance().applicationContext.getString(R.string.error_expiration_date)).show();
						}
						isValid = false;
					}
				}

				int errorResId = field.errorResId;
				boolean isRequired = field.required;
				if (isRequired) {
					View requiredView = rootView.findViewById(viewId);
					EditText input;
					if (requiredView instanceof EditText) input = (EditText) requiredView;
					else input = ((LabeledEditTextLayout) requiredView).getTextView();
					String text = input.getText().toString();
					boolean isValidInput;
					// Visibility 0 is View.VISIBLE, so hidden empty fields pass. A field with
					// errorResId 0 gets the generic required-field message.
					if (input.getVisibility() == 0 && TextUtils.isEmpty(text)) {
						input.requestFocus();
						if (errorResId == 0) errorResId = R.string.error_empty_required;
						errorHelper.showError(input, context.getString(errorResId));
						isValidInput = false;
					} else {
						// A null message clears any earlier error on the field.
						errorHelper.showError(input, (String) null);
						isValidInput = true;
					}

					if (!isValidInput) isValid = false;
				}

				if (emailText != null
						&& !Pattern.matches(
								"[a-zA-Z0-9+._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
								emailText.getText().toString()
						)
				) {
					emailText.requestFocus();
					errorHelper.showError(emailText, context.getString(R.string.error_invalid_email));
					isValid = false;
				} else if (emailText != null) {
					errorHelper.showError(emailText, (String) null);
				}

				if (passwordField != null && confirmPasswordField != null) {
					boolean passwordsMatch;
					// Runs only once both password views have been found; the mismatch error goes
					// on the confirmation field.
					if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
						confirmPasswordField.requestFocus();
						errorHelper.showError(confirmPasswordField, context.getString(R.string.error_passwords_not_match));
						passwordsMatch = false;
					} else {
						errorHelper.showError(confirmPasswordField, (String) null);
						passwordsMatch = true;
					}

					if (!passwordsMatch) isValid = false;
				}

				if (viewId == R.id.payment_credit_card_number && cardType != null) {
					EditText cardNumberField = (EditText) rootView.findViewById(R.id.payment_credit_card_number);
					String number = cardNumberField.getText().toString();
					boolean numberMismatch;
					// Each known card type picks its own prefix and length pattern, # and * are
					// accepted in many digit positions, and an unknown type is not checked. For
					// example, the first type needs a leading 4 and 13 or 16 characters.
					if ("Visa".equals(cardType)) {
						numberMismatch = !Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", number);
					} else if ("MasterCard".equals(cardType)) {
						numberMismatch = !Pattern.matches("^5[1-5][0-9#*]{14}$", number);
					} else if ("Amex".equals(cardType)) {
						numberMismatch = !Pattern.matches("^3[47][0-9#*]{13}$", number);
					} else if ("Diners Club".equals(cardType)) {
						numberMismatch = !Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", number);
					} else if ("Discover".equals(cardType)) {
						numberMismatch = !Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", number);
					} else if ("JCB".equals(cardType)) {
						numberMismatch = !Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", number);
					} else {
						numberMismatch = false;
					}

					if (numberMismatch) {
						rootView.findViewById(R.id.payment_credit_card_number).requestFocus();
						errorHelper.showError(cardNumberField, context.getString(R.string.error_credit_card_number_not_match));
						isValid = false;
					} else {
						errorHelper.showError(cardNumberField, (String) null);
					}
				}
			}
		}

		// Only a form with no failed check gets past here; the progress dialog gets a
		// CancelDispatcher for this fragment.
		if (isValid) {
			CancelDispatcher cancelDispatcher = new CancelDispatcher(fragment, 1);
			fragment.showProgressDialog(cancelDispatcher, true);
			ErrorDisplayHelper helper = fragment.errorHelper;
			SparseArray source = fragment.fields;
			Objects.requireNonNull(helper);
			// A new SparseArray with the same keys and the same RegistrationField objects. Adding
			// or removing entries in fragment.fields later does not change the sent event, but
			// edits to the shared objects would.
			SparseArray<RegistrationField> snapshot = new SparseArray<>(source.size());

			for (int index = 0; index < source.size(); ++index) {
				int key = source.keyAt(index);
				snapshot.put(key, (RegistrationField) source.get(key));
			}

			fragment.getPresenter().setAction(new RegistrationEvent.DataProvided(snapshot));
		}
	}

	@Override
   public final void navigateNext() {
	   Bundle bundle;
	   ReadingQueue fragment = this.fragment;
      ReadingQueue.Companion companion = ReadingQueue.Companion;
      // While submitting, the fragment's own arguments are copied as the base; otherwise the
      // bundle starts empty.
      boolean isSubmitting = fragment.getPresenter().isSubmitting;
      if (isSubmitting) {
         bundle = new Bundle(this.fragment.getArguments());
      } else {
         bundle = new Bundle();
      }

      String[] keys = new String[]{"navigate_to_trial_dialog", "skip_registration_confirmation", "show_onboarding_text", "show_skip_button"};

      // Each of the four flags is always written, as false when it is absent or there are no
      // arguments, and this overrides any copied value.
      for(String key : (Iterable<String>) kotlin.collections.CollectionsKt.listOf(keys)) {
         Bundle arguments = this.fragment.getArguments();
         boolean flag;
         if (arguments == null) {
            flag = false;
         } else {
            flag = arguments.getBoolean(key, false);
         }

         bundle.putBoolean(key, flag);
      }

      // Routes to authorization with the dialog router, the built bundle and the fragment's
      // request code.
      this.fragment.getRouter().openAuthorization(this.fragment.getDialogRouter(), bundle, this.fragment.getRequestCode());
   }
}
