/*
 * Describes the library sign-in option by its id, titles, icons, colours and button text, and
 * leaves all other behaviour to BaseAuthProvider.
 */
package app.auth2;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

public final class LibraryLoginProvider extends BaseAuthProvider {

    /**
     * backgroundColor and borderColor hold the same colour.
     */
    public final int icon = R.drawable.ic_library;
    public final int buttonIcon = R.drawable.ic_library_id_icon;
    public final int backgroundColor = R.color.library_login_bg;
    public final int borderColor = R.color.library_login_bg;
    public final int textColor = R.color.white;
    public final int brandColor = R.color.library_color;

    /**
     * The id "library" and two localized strings go to the superclass. The context is read here
     * and is not kept.
     */
    public LibraryLoginProvider(Context context) {
        super("library", context.getString(R.string.auth_library), context.getString(R.string.onboarding_authorization_library));
    }

    @Override public final int getIconResId() {
        return icon;
    }

    @Override public final int getButtonIconResId() {
        return buttonIcon;
    }

    @Override public final int getBorderColorResId() {
        return borderColor;
    }

    @Override public final int getBackgroundColorResId() {
        return backgroundColor;
    }

    @Override public final int getTextColorResId() {
        return textColor;
    }

    @Override public final int getBrandColorResId() {
        return brandColor;
    }

    /**
     * The description is looked up from the caller's context on each call, not from a stored
     * string.
     */
    @Override public final String getButtonText(Context context) {
        return context.getString(R.string.onboarding_authorization_library_content_description);
    }
}
