/*
 * Builds a UserSocialProfile from the account-status child, which must be present, and takes every
 * field from its attributes. The first and last names, with a missing one replaced by empty text,
 * go to a helper along with the %s %s pattern. The result is then trimmed at both ends.
 */
package app.registration;

import app.connection.UserSocialProfile;
import app.xml.XmlNode;

public final class AccountStatusParser implements XmlParser<UserSocialProfile> {
    public AccountStatusParser() {
    }

    @Override
    public final UserSocialProfile parse(XmlNode view) {
        UserSocialProfile userSocialProfile = new UserSocialProfile();
        XmlNode accountStatus = view.child("account-status");
        String firstName = accountStatus.attributes.get("first-name");
        String lastName = accountStatus.attributes.get("last-name");
        String fullName = android.support.v4.media.b_2.e(new Object[]{firstName == null ? "" : firstName, lastName == null ? "" : lastName}, 2, "%s %s", "format(format, *args)");

        // Strip characters up to ' ' from both ends
        int end = fullName.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            // The start index is tested until a non-blank character is found, then the end index.
            // A character whose comparison with 32 is at most 0 counts as blank.
            boolean isBlank = jp.i_2.h(fullName.charAt(!startFound ? start : end), 32) <= 0;

            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    ++start;
                }
            } else {
                if (!isBlank) {
                    break;
                }
                --end;
            }
        }

        // If every character is blank, start runs past end: a length of 3 ends with start 3 and
        // end 2, giving an empty name.
        userSocialProfile.setFullName(fullName.subSequence(start, end + 1).toString());
        userSocialProfile.setUserName(accountStatus.attributes.get("user-name"));
        userSocialProfile.setLogonName(accountStatus.attributes.get("logon-name"));
        userSocialProfile.setProfilePhotoUrl(accountStatus.attributes.get("profile-photo-url"));
        userSocialProfile.setUserRegisteredCountry(accountStatus.attributes.get("user-registered-country"));
        return userSocialProfile;
    }
}
