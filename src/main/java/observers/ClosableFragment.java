package observers;

import android.os.Bundle;

import app.reading.fragments.BaseController;

/**
 * A controller whose close button hands back to its router fragment (d_2 kind 5).
 */
public abstract class ClosableFragment extends BaseController {
    public static final int DEFAULT_FLAG = 0;

    public ClosableFragment(Bundle args) {
        super(args);
    }
}
