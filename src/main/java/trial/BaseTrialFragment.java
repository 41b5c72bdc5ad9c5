package trial;

import android.os.Bundle;

import app.reading.fragments.BaseController;

/**
 * A trial screen whose action button reports to its listener (d_2 kind 13).
 */
public abstract class BaseTrialFragment extends BaseController {
    public Listener listener;

    public BaseTrialFragment(Bundle args) {
        super(args);
    }

    public interface Listener {
        void onAction();
    }
}
