/*
 * Pairs an activation with an endpoint and a request body, and marks the request enabled and
 * active on construction.
 */
package app.quasalio;

import kotlin.jvm.internal.Intrinsics;

public final class DqActivationRequest {
    public final DqActivation activation;

    public final String endpoint;

    public final String requestBody;
    public final boolean enabled;
    public final boolean active;

    public DqActivationRequest(DqActivation dqActivation, String endpoint, String requestBody) {
        // A null body throws at construction, while the activation and endpoint may be null.
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        this.activation = dqActivation;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
        this.enabled = true;
        this.active = true;
    }
}
