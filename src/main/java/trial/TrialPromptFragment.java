/*
 * An abstract trial fragment that hands its argument Bundle to the base trial fragment.
 */
package trial;

import android.os.Bundle;

public abstract class TrialPromptFragment extends BaseTrialFragment {
    public static final Companion Companion = new Companion();

    public TrialPromptFragment(Bundle args) {
        super(args);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
