/*
 * Turns a spinner selection into a SelectSource event for the host, looking up the service at the
 * selected position.
 */
package app.catalog.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.pressreader.android.core.Service;

public final class SourceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter<Service> adapter;
    public final OrderTipsHost fragment;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Service item = this.adapter.getItem(position);
        // A null adapter item sends nothing.
        if (item != null) {
            fragment.dispatch(new CatalogEvent.SelectSource(item));
        }

    }

    /**
     * Clearing the selection sends no event, so the host keeps the last source.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public SourceSpinnerListener(ArrayAdapter<Service> adapter, OrderTipsHost fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

}
