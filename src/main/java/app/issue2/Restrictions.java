/*
 * A value object holding one restriction flag, with equality and hashing based only on that flag.
 */
package app.issue2;

public final class Restrictions {

    public boolean commentsDisabled = false;

    @Override
    public final String toString() {
        return "Restrictions(commentsDisabled=" + commentsDisabled + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Restrictions))
            return false;
        Restrictions that = (Restrictions) o;
        return commentsDisabled == that.commentsDisabled;
    }

    @Override
    public final int hashCode() {
        // Maps true to 1 and false to 0, which matches equals.
        return commentsDisabled ? 1 : 0;
    }
}
