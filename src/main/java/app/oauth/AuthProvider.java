/*
 * Gson model of one auth provider, with its display name, linked profile name and whether it
 * serves authentication or sharing.
 */
package app.oauth;

import com.google.gson.annotations.Expose;

public final class AuthProvider {

    @Expose
    public String provider;

    @Expose
    public String displayName;

    @Expose
    public AuthType authType;

    @Expose
    public String associatedSubscriptionBehaviourProfileName;

    public enum AuthType {
        Authentication,
        Sharing
    }
}
