package forms;

import app.base.Marker;

/**
 * The registration form's state once a submit went through: the form is back at its start, and
 * the registration screen reads any state but app.account.AuthState.Initial as the account made.
 */
public abstract class FormState implements Marker {
    public static final class Initial extends FormState {
    }
}
