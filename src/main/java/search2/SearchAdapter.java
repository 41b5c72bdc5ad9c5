/*
 * Base list adapter for search that also supplies a filter; `refresh` does nothing unless a
 * subclass overrides it.
 */
package search2;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapter extends BaseAdapter implements Filterable {

    public void refresh() {
    }
}
