package itemviews;

/**
 * A library item view that pushes its state to a presenter.
 */
public abstract class ItemView extends BaseItemView {
    public static int INIT_MARKER;

    public boolean active;
    public boolean pending;
    public Presenter presenter;

    public abstract Object createState();

    public interface Presenter {
        void update(Object state);
    }
}
