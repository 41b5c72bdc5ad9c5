/*
 * A ListDialog of menu strings whose item clicks are passed straight to the supplied listener,
 * with nothing done before or after the call.
 */
package app.reader.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ArticleMenuDialog extends ListDialog {
    public ArticleMenuDialog(Context context, String[] options) {
        super(context, options);
    }

    @Override
    public final void performItemClick(AdapterView<?> listView, View view, int position, long id,
            AdapterView.OnItemClickListener listener) {
        listener.onItemClick(listView, view, position, id);
    }

}
