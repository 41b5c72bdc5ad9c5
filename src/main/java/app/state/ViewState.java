/*
 * Closed set of view states: a shared Empty instance, plus Inactive and Active states that carry
 * an edit-mode flag.
 */
package app.state;

public abstract class ViewState {

    public static final class Empty extends ViewState {
        public static final Empty instance = new Empty();
    }

    /**
     * Inactive keeps Object equality, so two instances with the same flag are not equal; only
     * Active compares by value.
     */
    public static final class Inactive extends ViewState {
        public final boolean isEditMode;

        public Inactive(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

    }

    /**
     * Active is a value type: equals, hashCode and the printed form all depend only on isEditMode.
     */
    public static final class Active extends ViewState {
        public final boolean isEditMode;

        public Active(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Active(isEditMode=");
            builder.append(this.isEditMode);
            builder.append(')');
            return builder.toString();
        }

        @Override
        public final int hashCode() {
            boolean editMode = this.isEditMode;
            // Example: Active(true) hashes to 1 and Active(false) to 0, matching equals, which
            // compares just the flag.
            return !editMode ? 0 : 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Active) {
                    Active active = (Active) other;
                    if (this.isEditMode == active.isEditMode) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
