// Stands in for com.auth0.android.provider.WebAuthProvider (Auth0 Android SDK): web sign-in never completes here.
package com.auth0.android.provider;

import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.Auth0Exception;
import com.auth0.android.callback.Callback;

public final class WebAuthProvider {
    public static Builder login(Auth0 account) {
        return new Builder(account);
    }

    public static final class Builder {
        public final Auth0 account;
        public String scope;
        public String audience;
        public String scheme;

        Builder(Auth0 account) {
            this.account = account;
        }

        public Builder withScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder withAudience(String audience) {
            this.audience = audience;
            return this;
        }

        public Builder withScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        /** Reports at once that sign-in did not complete. */
        public void start(Context context, Callback<?, Auth0Exception> callback) {
            // The context goes unused and no browser opens; the Auth0 SDK opens a browser for its
            // sign-in page.
            callback.onFailure(new Auth0Exception("Web sign-in is not available"));
        }
    }
}
