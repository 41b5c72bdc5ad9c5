/*
 * Event type for the payment outcome, with five stateless variants that each expose a shared
 * INSTANCE.
 */
package app.billing2;

import app.base.Event;

/**
 * None of the variants overrides equals, so they compare by reference, and callers should match
 * against the INSTANCE fields rather than new objects.
 */
public interface PaymentState extends Event {

    public final class Idle implements PaymentState {
        public static final Idle INSTANCE = new Idle();
    }

    public final class Failed implements PaymentState {
        public static final Failed INSTANCE = new Failed();
    }

    public final class Completed implements PaymentState {
        public static final Completed INSTANCE = new Completed();
    }

    public final class Cancelled implements PaymentState {
        public static final Cancelled INSTANCE = new Cancelled();
    }

    public final class Pending implements PaymentState {
        public static final Pending INSTANCE = new Pending();
    }
}
