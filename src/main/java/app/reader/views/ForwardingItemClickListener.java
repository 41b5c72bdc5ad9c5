/*
 * Adapts a ListDialog to the item-click interface. Each click is forwarded, together with the
 * wrapped listener, to the dialog's performItemClick, which decides how the listener is called.
 */
package app.reader.views;

import android.view.View;
import android.widget.AdapterView;

public final class ForwardingItemClickListener implements AdapterView.OnItemClickListener {

    public final ListDialog dialog;
    public final AdapterView.OnItemClickListener listener;

    public ForwardingItemClickListener(ListDialog listDialog, AdapterView.OnItemClickListener listener) {
        this.dialog = listDialog;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> listView, View view, int i, long j) {
        this.dialog.performItemClick(listView, view, i, j, this.listener);
    }

}
