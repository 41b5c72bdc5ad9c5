package app.fragments2;

import androidx.fragment.app.Fragment;

/**
 * List of orders; its close button tells the listener.
 */
public class OrderListFragment extends Fragment {
    public static final Companion companion = new Companion();
    public Listener listener;

    public interface Listener {
        void onClose();
    }

    public static final class Companion {
    }
}
