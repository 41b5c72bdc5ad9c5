/*
 * Shows a list of labelled items in a dialog and reports the chosen item's key. Items live in a
 * SparseArray from key to label, and a parallel labels array feeds the ArrayAdapter that onCreate
 * builds. The string-array constructor keys items 0 to n-1, while the SparseArray constructor
 * keeps the given keys. After construction, setItemClickListener wires the click path, and showAt
 * places the dialog at an anchor and shows it; on creation the window shrinks to the widest row.
 */
package app.reader.views;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsanor.ledevoirandroid.R;

import dialogs.LoadingDialog;

public class ListDialog extends LoadingDialog {
    /**
     * Row positions map to keys through keyAt, so rows follow the SparseArray's ascending key
     * order.
     */
    public SparseArray<String> items;
    public ListView listView;
    public String[] labels;

    public ListDialog(Context context, String[] labels) {
        super(context, R.style.ContextDialog);
        this.setupWindow();
        this.listView = new ListView(this.getContext());
        this.setItems(labels);
    }

    // Sizes the window to the widest item of the adapter.
    public final void sizeWindowToContent(ArrayAdapter<String> arrayAdapter) {
        // Nothing is sized when the dialog has no window.
        if (this.getWindow() != null) {
            Window window = this.getWindow();
            Context context = this.getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            int maxWidth = 0;
            View view = null;
            int count = arrayAdapter.getCount();
            for(int i = 0; i < count; ++i) {
                // The previous row goes back in as the convert view, so one view is reused to
                // measure every row.
                view = arrayAdapter.getView(i, view, frameLayout);
                // Two zero specs are UNSPECIFIED, so each row reports its natural width.
                view.measure(0, 0);
                int totalWidth = view.getMeasuredWidth() + view.getPaddingLeft() + view.getPaddingRight();
                if(totalWidth > maxWidth) {
                    maxWidth = totalWidth;
                }
            }

            // The height wraps its content (-2). For example, rows measuring 150 and 210 with 8
            // pixels of padding on each side give a width of 226.
            window.setLayout(maxWidth, -2);
        }
    }

    public ListDialog(Context context, SparseArray<String> items) {
        super(context, R.style.ContextDialog);
        this.setupWindow();
        this.listView = new ListView(this.getContext());
        this.items = items;
        String[] labels = new String[items.size()];

        // SparseArray iterates in ascending key order, so the labels come out sorted by key,
        // matching the keys that clicks report.
        for(int i = 0; i < items.size(); ++i) {
            labels[i] = items.valueAt(i);
        }

        this.labels = labels;
    }

    public final void setItems(String[] values) {
        // Replaces any previous items. Duplicate strings still get distinct keys because each key
        // is the array position.
        this.items = new SparseArray<>(values.length);
        String[] labels = new String[values.length];

        for(int i = 0; i < values.length; i++) {
            this.items.put(i, values[i]);
            labels[i] = values[i];
        }

        this.labels = labels;
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(new ForwardingItemClickListener(this, listener));
    }

    /**
     * Dismisses first, then passes the row's SparseArray key as the id argument in place of the
     * adapter's row id.
     */
    public void performItemClick(AdapterView<?> parent, View view, int position, long id,
            AdapterView.OnItemClickListener listener) {
        this.dismiss();
        listener.onItemClick(parent, view, position, this.items.keyAt(position));
    }

    public final void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's screen position becomes the dialog's top-left corner.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // With TOP|LEFT, x and y are taken as absolute screen coordinates.
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        attributes.x = location[0];
        attributes.y = location[1];
        this.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are read here, when the dialog is first created.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_list_item_1, this.labels);
        this.listView.setAdapter(adapter);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(this.listView);
        // Sizing runs after setContentView, once the window holds the list.
        this.sizeWindowToContent(adapter);
    }
}
