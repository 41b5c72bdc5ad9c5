/*
 * Immutable value holding one int status. Equality, the hash code and the
 * "OnboardingReenabled(status=...)" string all come from that field, so two instances with the
 * same status are interchangeable, including as hash keys.
 */
package app.storage;

public final class OnboardingReenabled {
    public final int status;

    @Override
    public final String toString() {
        return android.support.v4.media.a_2.g(
                android.support.v4.media.b_2.f("OnboardingReenabled(status="), status, ')');
    }

    public OnboardingReenabled(int status) {
        this.status = status;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof OnboardingReenabled) &&
                    status == ((OnboardingReenabled) other).status;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(status);
    }
}
