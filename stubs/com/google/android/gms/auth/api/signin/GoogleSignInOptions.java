// Stands in for Google Sign-In's options: the account, scopes and server settings of a sign-in request (the requested scope set and one scope under the names the code uses).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInOptions {
    public static final Scope n = new Scope("email");
    /**
     * Empty scope set, unlike the library's default, which requests the id and profile scopes.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>(), null, false, false, null);

    private final ArrayList<Scope> scopes;
    private final Account account;
    private final boolean serverAuthCodeRequested;
    private final boolean forceCodeForRefreshToken;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, Account account, boolean serverAuthCodeRequested,
            boolean forceCodeForRefreshToken, String serverClientId) {
        this.scopes = new ArrayList<>(scopes);
        this.account = account;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isServerAuthCodeRequested() {
        return serverAuthCodeRequested;
    }

    public boolean isForceCodeForRefreshToken() {
        return forceCodeForRefreshToken;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public ArrayList<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    /**
     * Keeps only scopes; the library's builder also has request methods such as requestEmail.
     */
    public static final class Builder {
        public final Set<Scope> a;
        private final GoogleSignInOptions base;

        public Builder(GoogleSignInOptions options) {
            this.base = options;
            this.a = new HashSet<>(options.scopes);
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(a, base.account, base.serverAuthCodeRequested,
                    base.forceCodeForRefreshToken, base.serverClientId);
        }
    }
}
