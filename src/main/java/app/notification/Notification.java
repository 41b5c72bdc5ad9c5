/*
 * Value holder pairing a required event name with optional data of any type. Equality, hash code
 * and text form all depend on both fields.
 */
package app.notification;


import kotlin.jvm.internal.Intrinsics;

public final class Notification<T> {
    public T data;
    public String eventName;

    public Notification(T data, String eventName) {
        super();
        // A null event name fails at construction with the Kotlin null-parameter check.
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        this.data = data;
        this.eventName = eventName;
    }

    @Override
    public final boolean equals(Object object) {
        // The same instance is equal; otherwise the other object must be a Notification whose data
        // and event name are both null-safe equal.
        if (this != object) {
            if (object instanceof Notification) {
                Notification other = (Notification) object;
                if (Intrinsics.areEqual(this.data, other.data) && Intrinsics.areEqual(this.eventName, other.eventName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object object = this.data;
        int n = 0;
        int n2 = 31;
        // The hash is 31 times the data hash plus the name hash, using 0 for null; for example,
        // data hash 2 and name hash 5 give 67.
        int n3 = (object != null ? object.hashCode() : 0) * n2;
        String string = this.eventName;
        // eventName is public and non-final, so it can become null after construction.
        if (string != null) {
            n = string.hashCode();
        }
        return n3 + n;
    }

    @Override
    public final String toString() {
        return "Notification(data=" + this.data + ", eventName=" + this.eventName + ")";
    }
}
