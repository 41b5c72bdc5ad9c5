/*
 * MenuAdapter with its default light theme; the raw cast lets a list of any MenuItem subtype reach
 * the base constructor.
 */
package app.ui.menu;

import android.content.Context;

import java.util.List;

public final class LightMenuAdapter extends MenuAdapter {
    public LightMenuAdapter(Context context, List<? extends MenuItem> list) {
        super(context, (List) list);
    }
}
