/*
 * Applies a color filter to one compound drawable of an action menu item view, and runs later
 * through View.post. The view must be an ActionMenuItemView with a non-null drawable at the index.
 * The drawable is mutated first so the filter applies to its own state rather than to state shared
 * with other copies of that drawable.
 */
package app.reader.views;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
    public final View view;
    public final int index;
    public final PorterDuffColorFilter porterDuffColorFilter;

    public ColorFilterRunnable(View view, int index,
            PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.index = index;
        this.porterDuffColorFilter = porterDuffColorFilter;
    }

    @Override
    public final void run() {
        View view = this.view;
        ((ActionMenuItemView) view).getCompoundDrawables()[index].mutate()
                .setColorFilter(porterDuffColorFilter);
    }
}
