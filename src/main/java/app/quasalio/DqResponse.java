/*
 * Wraps one QuasaLio result, such as a DqSuccess or a DqError, and delegates equality, hashing and
 * text to that result.
 */
package app.quasalio;

import kotlin.jvm.internal.Intrinsics;

public final class DqResponse {
    public final QuasaLio response;

    public DqResponse(QuasaLio quasaLio) {
        this.response = quasaLio;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DqResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.response, ((DqResponse) obj).response);
    }

    public final int hashCode() {
        // The wrapped response must be non-null, or hashing throws NullPointerException.
        return this.response.hashCode();
    }

    public final String toString() {
        return "DqResponse(response=" + this.response + ')';
    }
}
