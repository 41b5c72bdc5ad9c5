package social;

import app.oauth.AuthMethod;
import app.oauth.AuthProvider;

import java.util.Map;

/**
 * The social accounts that can be linked, by provider id, with the profiles already linked to them.
 */
public final class SocialResult {
    public final Map<String, AuthMethod> accounts;
    public final Map<String, AuthProvider> profiles;

    public SocialResult(Map<String, AuthMethod> accounts, Map<String, AuthProvider> profiles) {
        this.accounts = accounts;
        this.profiles = profiles;
    }
}
