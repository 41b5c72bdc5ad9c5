// Stands in for the sign-in token of the Piano ID client SDK.
package io.piano.android.id.models;

public final class TormeRenToken {
    public final String accessToken;

    public TormeRenToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
