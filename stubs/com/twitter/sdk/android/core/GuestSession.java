// Stands in for com.twitter.sdk.android.core.GuestSession (Twitter Kit).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public final class GuestSession extends Session<GuestAuthToken> {
    public GuestSession(GuestAuthToken authToken) {
        super(authToken, 0L);
    }
}
