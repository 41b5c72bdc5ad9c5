package app.account;

import app.base.Marker;

/**
 * The registration presenter's state; it starts in Initial, before any account was created.
 */
public abstract class AuthState implements Marker {
    public static final class Initial extends AuthState {
        public static final Initial INSTANCE = new Initial();

        private Initial() {
        }
    }
}
