/*
 * Email sign-in option whose display values are all fixed from resources in the constructor. Its
 * availability is only the loggedIn flag, which BookAccountManager sets from the isPrimary entry
 * matched by the id "email". The login and authentication calls return null, and the result and
 * logout callbacks do nothing.
 */
package onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.oauth.AuthMethod;
import io.reactivex.disposables.Disposable;

public final class EmailAuthOption implements AuthMethod {
    /**
     * Must equal the name used for this option in the configuration's externalSystems lists, or
     * the option is never matched.
     */
    public final String id;
    public final String title;
    public final String description;
    public final int iconRes;
    public final int backgroundColor;
    public final int buttonIconRes;
    public final int brandColor;
    public final int borderColor;
    public final int foregroundColor;
    /**
     * Starts false, so isAvailable is false until setLoggedIn(true).
     */
    public boolean loggedIn;

    public EmailAuthOption(Context context) {
        id = "email";
        title = context.getString(R.string.onboarding_authorization_email);
        // Same string resource as the title.
        description = context.getString(R.string.onboarding_authorization_email);
        iconRes = R.drawable.ic_mail_icon;
        // Background, brand and border all use one colour resource; the text colour is white.
        backgroundColor = R.color.email_color;
        buttonIconRes = R.drawable.ic_mail_icon;
        brandColor = R.color.email_color;
        borderColor = R.color.email_color;
        foregroundColor = R.color.white;
    }

    /**
     * Returns the brand colour resource id.
     */
    @Override
    public int getBrandColorResId() {
        return brandColor;
    }



    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isAvailable() {
        return loggedIn;
    }

    @Override
    public int getIconResId() {
        return iconRes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Callers receive null rather than a Disposable, so anything that disposes the result must
     * check for null first.
     */
    @Override
    public Disposable startLogin(Activity activity, Service service, boolean z, String str, Callback callback) {
        return null;
    }

    @Override
    public Disposable startAuthentication(Activity activity, Service service, Callback callback) {
        return null;
    }

    @Override
    public int getTextColorResId() {
        return foregroundColor;
    }

    /**
     * Returns the localized description text.
     */
    @Override
    public String getOnboardingTitle() {
        return description;
    }

    @Override
    public int getBorderColorResId() {
        return borderColor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getBackgroundColorResId() {
        return backgroundColor;
    }

    @Override
    public String getButtonText(Context context) {
        // Looks up a separate content-description string with the caller's context on every call.
        return context.getString(R.string.onboarding_authorization_email_content_description);
    }

    /**
     * Returns the button icon drawable id, not a colour.
     */
    @Override
    public int getButtonIconResId() {
        return buttonIconRes;
    }

    @Override
    public void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    @Override
    public void logout() { }
}
