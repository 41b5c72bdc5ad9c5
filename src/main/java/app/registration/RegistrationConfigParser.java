/*
 * Builds the registration form fields, keyed by view id, from two raw config resources and fills
 * their values from an XML response. Child text is copied first, matched by each field's xmlName.
 * Then first name, last name and email are overwritten from account-status attributes. Finally, a
 * country code is appended to a non-empty credit card country value. The account-status child must
 * be present.
 */
package app.registration;

import android.util.SparseArray;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import registration.RegistrationField;
import registration.RegistrationFields;
import app.xml.XmlNode;

public final class RegistrationConfigParser implements XmlParser<SparseArray<RegistrationField>> {
    public RegistrationConfigParser() {
    }

    @Override
    public final SparseArray<RegistrationField> parse(XmlNode view) {
        SparseArray<RegistrationField> fields = new SparseArray<>();

        RegistrationFields.load(fields, R.raw.registration_config_base);
        // The app-specific config is looked up by resource name at runtime and loaded after the
        // base config.
        RegistrationFields.load(fields, PressReaderApp.getInstance().applicationContext.getResources().getIdentifier("registration_config", "raw", PressReaderApp.getInstance().applicationContext.getPackageName()));

        XmlNode childNode;
        int size = fields.size();

        for (int i = 0; i < size; ++i) {
            RegistrationField field = fields.valueAt(i);
            childNode = view.child(field.xmlName);
            if (childNode != null) {
                field.value = childNode.text;
            }
        }

        XmlNode accountStatus = view.child("account-status");

        // Runs after the child-text loop, so these attributes override any child text for the same
        // fields.
        RegistrationField nameField = fields.get(R.id.user_first_name);
        if (nameField != null) {
            nameField.value = accountStatus.attributes.get("first-name");
        }

        nameField = fields.get(R.id.user_last_name);
        if (nameField != null) {
            nameField.value = accountStatus.attributes.get("last-name");
        }

        RegistrationField emailField = fields.get(R.id.user_email);
        if (emailField != null) {
            emailField.value = accountStatus.attributes.get("user-name");
        }

        String personalCountryCode;
        String countryCode;
        RegistrationField countryField = fields.get(R.id.user_credit_card_country);

        XmlNode personalCountryNode = view.child("personal-country-code");

        if (personalCountryNode != null) {
            personalCountryCode = personalCountryNode.text;
        } else {
            personalCountryCode = null;
        }

        XmlNode countryNode = view.child("country-code");
        if (countryNode != null) {
            countryCode = countryNode.text;
        } else {
            countryCode = null;
        }

        // For example, the value CA with country-code FR gives CA;FR. When country-code is empty
        // or missing, personal-country-code is used, so CA with personal US gives CA;US. An empty
        // value is left unchanged.
        if (countryField != null && countryField.value != null && countryField.value.length() > 0) {
            countryField.value = new StringBuilder().append(countryField.value).append(';')
                    .append(countryCode != null && countryCode.length() > 0 ? countryCode : personalCountryCode).toString();
        }
        return fields;
    }
}
