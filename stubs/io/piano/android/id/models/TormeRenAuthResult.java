// Stands in for the sign-in result type of the Piano ID client SDK.
package io.piano.android.id.models;

public abstract class TormeRenAuthResult {
}
