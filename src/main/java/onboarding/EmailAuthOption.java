package onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.oauth.AuthMethod;
import io.reactivex.disposables.Disposable;

/**
 * Email sign-in option for onboarding. Several getters return fields whose names differ from the
 * getter's name, so check the getter's body before relying on one.
 */
public final class EmailAuthOption implements AuthMethod {
    public final String id;
    public final String title;
    public final String description;
    public final int iconRes;
    public final int color;
    public final int selectedIconRes;
    public final int selectedColor;
    public final int backgroundColor;
    public final int foregroundColor;
    public boolean loggedIn;

    /**
     * Fixed values. Title and description read the same string resource.
     */
    public EmailAuthOption(Context context) {
        id = "email";
        title = context.getString(R.string.onboarding_authorization_email);
        description = context.getString(R.string.onboarding_authorization_email);
        iconRes = R.drawable.ic_mail_icon;
        color = R.color.email_color;
        selectedIconRes = R.drawable.ic_mail_icon;
        selectedColor = R.color.email_color;
        backgroundColor = R.color.email_color;
        foregroundColor = R.color.white;
    }

    /**
     * Returns the selected colour resource id.
     */
    @Override
    public int getBrandColorResId() {
        return selectedColor;
    }



    @Override
    public String getId() {
        return id;
    }

    /**
     * Availability follows the flag set through setLoggedIn, not any check of the email service.
     */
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
     * Does nothing and returns null, so callers must handle a null result from this option.
     */
    @Override
    public Disposable startLogin(Activity activity, Service service, boolean z, String str, Callback callback) {
        return null;
    }

    @Override
    public Disposable startAuthentication(Activity activity, Service service, Callback callback) {
        return null;
    }

    /**
     * Returns the foreground colour resource id.
     */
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
        return backgroundColor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getBackgroundColorResId() {
        return color;
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(R.string.onboarding_authorization_email_content_description);
    }

    /**
     * Returns the selected icon drawable id, not a colour.
     */
    @Override
    public int getButtonIconResId() {
        return selectedIconRes;
    }

    @Override
    public void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    @Override
    public void logout() { }
}
