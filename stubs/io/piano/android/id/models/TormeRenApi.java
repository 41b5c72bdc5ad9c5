// Stands in for the REST interface of the Piano ID client SDK, which the app only hands to its client.
package io.piano.android.id.models;

public interface TormeRenApi {
}
