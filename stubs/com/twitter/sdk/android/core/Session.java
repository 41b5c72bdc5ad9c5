// Stands in for com.twitter.sdk.android.core.Session (Twitter Kit).
package com.twitter.sdk.android.core;

import java.util.Objects;

public class Session<T extends AuthToken> {
    final T authToken;
    final long id;

    public Session(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }

    @Override
    public boolean equals(Object o) {
        // Unlike Twitter Kit, which compares classes, instanceof here lets different Session
        // subclasses compare equal.
        if (!(o instanceof Session)) {
            return false;
        }
        Session<?> other = (Session<?>) o;
        return id == other.id && Objects.equals(authToken, other.authToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(authToken, id);
    }
}
