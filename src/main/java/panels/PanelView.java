package panels;

/**
 * A panel view; its listener is only passed around, no member of it is called.
 */
public interface PanelView {
    interface Listener {
    }
}
