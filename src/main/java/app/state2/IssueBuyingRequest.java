/*
 * A value object pairing an issue string with a Service, with equality based on both fields.
 */
package app.state2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class IssueBuyingRequest {
    public final String issueString;
    public final Service service;

    public IssueBuyingRequest(String issueString, Service service) {
        this.issueString = issueString;
        this.service = service;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("IssueBuyingRequest(issueString=");
        sb.append(this.issueString);
        sb.append(", service=");
        sb.append(this.service);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Combines the issue string's hash with the service id; the issue string must be non-null
        // or this call throws.
        return (this.issueString.hashCode() * 31) + ((int) this.service.serviceId);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof IssueBuyingRequest) {
                IssueBuyingRequest issueBuyingRequest = (IssueBuyingRequest) obj;
                // Intrinsics.areEqual is null-safe, so two null issue strings count as equal.
                return Intrinsics.areEqual(this.issueString, issueBuyingRequest.issueString) && Intrinsics.areEqual(this.service, issueBuyingRequest.service);
            }
            return false;
        }
        return true;
    }
}
