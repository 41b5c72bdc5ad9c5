package sheets;

/**
 * A sheet of options that closes itself when its prompt's action is taken (a_2 onAction).
 */
public abstract class OptionsSheet {
    public static final Companion Companion = new Companion();

    public abstract void dismissSheet(boolean firstFlag, boolean secondFlag);

    public static final class Companion {
        private Companion() {
        }
    }
}
