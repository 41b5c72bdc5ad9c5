// Stands in for the failed sign-in result of the Piano ID client SDK.
package io.piano.android.id.models;

public final class TormeRenAuthFailureResult extends TormeRenAuthResult {
    public final Exception exception;

    public TormeRenAuthFailureResult(Exception exception) {
        this.exception = exception;
    }
}
