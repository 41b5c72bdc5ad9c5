package sections;

/**
 * A picker that reports the index of the chosen entry.
 */
public final class SectionPicker {

    private SectionPicker() {
    }

    public interface Listener {
        void onSelected(int value);
    }
}
