/*
 * Immutable value describing an error to show: a title, a message, and positive and negative
 * actions. Equality compares all four fields, hashCode combines all four, and toString lists them
 * by name.
 */
package app.connection;

import jp.Intrinsics;

public final class ErrorEvent extends Ticket {
    public final ErrorAction negativeAction;
    public final String message;
    public final ErrorAction positiveAction;
    public final String title;

    public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public final boolean equals(Object obj) {
        // A same-reference check returns true at once. Otherwise the other object must be an
        // ErrorEvent whose title, message, positiveAction and negativeAction all match, checked in
        // that order.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent errorEvent = (ErrorEvent) obj;
        if (!Intrinsics.areEqual(this.title, errorEvent.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, errorEvent.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.positiveAction, errorEvent.positiveAction)) {
            return false;
        }
        return Intrinsics.areEqual(this.negativeAction, errorEvent.negativeAction);
    }

    @Override
    public final int hashCode() {
        // title.hashCode() and both actions' hashCode() are called directly, so these three must
        // be non-null before an event goes into a hash-based collection.
        return this.negativeAction.hashCode() + ((this.positiveAction.hashCode() + androidx.appcompat.widget.i0_2.b(this.message, this.title.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.b_2.f("ErrorEvent(title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", positiveAction=");
        builder.append(this.positiveAction);
        builder.append(", negativeAction=");
        builder.append(this.negativeAction);
        builder.append(')');
        return builder.toString();
    }
}
