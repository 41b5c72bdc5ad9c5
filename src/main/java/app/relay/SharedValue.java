/*
 * Wraps a value together with a random UUID string created when the instance is built. toString
 * shows only the value, and equality and hashing follow the value alone. Two wrappers of equal
 * values are therefore equal even though their uuids differ.
 */
package app.relay;

import java.util.UUID;

import jp.i_2;

public final class SharedValue<T> {
    public final String uuid;
    public final T value;

    public SharedValue(T t) {
        this.value = t;
        // A new UUID is drawn for each instance, so uuid differs even between equal wrappers.
        String uuid = UUID.randomUUID().toString();
        i_2.e(uuid, "randomUUID().toString()");
        this.uuid = uuid;
    }

    @Override
    public final String toString() {
        // The uuid is left out of the text.
        StringBuilder sbF = android.support.v4.media.b_2.f("SharedValue(value=");
        sbF.append(this.value);
        sbF.append(')');
        return sbF.toString();
    }

    // Equality and hash code consider only the value, not the uuid.
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SharedValue)) {
            return false;
        }
        SharedValue sharedValue = (SharedValue) other;
        return i_2.a(this.value, sharedValue.value);
    }

    @Override
    public final int hashCode() {
        T t = this.value;
        // A null value hashes to 0, matching equals, which treats two null values as equal.
        if (t == null) {
            return 0;
        }
        return t.hashCode();
    }
}
