/*
 * One shared, stateless click listener whose handler does nothing but read the fragment's
 * companion.
 */
package app.fragments2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        OemOrderFragment.Companion companion = OemOrderFragment.companion;
    }
}
