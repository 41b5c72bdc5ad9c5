package app.state;

/**
 * A one-time navigation request from a view model to its screen; consume hands it out once, so a
 * screen recreated after a configuration change does not navigate again.
 */
public abstract class DestinationEvent {
    private boolean consumed;

    /**
     * This event the first time, null every time after.
     */
    public final synchronized DestinationEvent consume() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return this;
    }

    /**
     * Leave for the screen named by target ("DESTINATION_SCREEN_BACK", "DESTINATION_SCREEN_HOME",
     * ...), keeping the current screen open when keepOpen is set.
     */
    public static final class DestinationChanged extends DestinationEvent {
        public final String target;
        public final boolean keepOpen;

        public DestinationChanged(String target, boolean keepOpen) {
            this.target = target;
            this.keepOpen = keepOpen;
        }
    }
}
