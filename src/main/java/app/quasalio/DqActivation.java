/*
 * Immutable value holding an activation's service name, user name, activation number, server URL
 * and validity flag. Equality, hashing and the text form are all built from the five fields.
 */
package app.quasalio;

import kotlin.jvm.internal.Intrinsics;

public final class DqActivation {
    public final String serviceName;

    public final String userName;

    public final String activationNumber;
    public final String serverUrl;
    public final boolean isValid;

    public DqActivation(String serviceName, String userName, String activationNumber, String serverUrl, boolean isValid) {
        this.serviceName = serviceName;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.serverUrl = serverUrl;
        this.isValid = isValid;
    }

    /**
     * Strings are compared null-safely through Intrinsics.areEqual, so two instances are equal
     * only when all five fields match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DqActivation)) {
            return false;
        }
        DqActivation dqActivation = (DqActivation) obj;
        return Intrinsics.areEqual(this.serviceName, dqActivation.serviceName) && Intrinsics.areEqual(this.userName, dqActivation.userName) && Intrinsics.areEqual(this.activationNumber, dqActivation.activationNumber) && Intrinsics.areEqual(this.serverUrl, dqActivation.serverUrl) && this.isValid == dqActivation.isValid;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, counting null strings as 0 and
     * isValid as 1 or 0. For example, with serviceName hashing to h, the other strings null and
     * isValid true, the result is h·31⁴ + 1. serviceName must be non-null, or this throws
     * NullPointerException.
     */
    public final int hashCode() {
        int hashCode = this.serviceName.hashCode() * 31;
        String userName = this.userName;
        int hashCode2 = (hashCode + (userName == null ? 0 : userName.hashCode())) * 31;
        String activationNumber = this.activationNumber;
        int hashCode3 = (hashCode2 + (activationNumber == null ? 0 : activationNumber.hashCode())) * 31;
        String serverUrl = this.serverUrl;
        int hashCode4 = (hashCode3 + (serverUrl != null ? serverUrl.hashCode() : 0)) * 31;
        boolean isValid = this.isValid;
        int i = isValid ? 1 : 0;
        return hashCode4 + i;
    }

    public final String toString() {
        return "DqActivation(serviceName=" + this.serviceName + ", userName=" + this.userName + ", activationNumber=" + this.activationNumber + ", serverUrl=" + this.serverUrl + ", isValid=" + this.isValid + ')';
    }
}
