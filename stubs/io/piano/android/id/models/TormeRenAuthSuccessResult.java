// Stands in for the successful sign-in result of the Piano ID client SDK.
package io.piano.android.id.models;

public final class TormeRenAuthSuccessResult extends TormeRenAuthResult {
    public final TormeRenToken token;

    public TormeRenAuthSuccessResult(TormeRenToken token) {
        this.token = token;
    }
}
