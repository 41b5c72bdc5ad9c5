/*
 * Drives the auto-download header from the view model's refresh flag. While a refresh is pending
 * it clears the switch label and shows the status view; otherwise it restores the auto-download
 * label and hides the status view.
 */
package app.catalog.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.evsanor.ledevoirandroid.R;

public final class AutoDownloadObserver implements Observer {
    public final HeaderViewHolder header;
    public final View statusView;
    public final SwitchCompat switchView;

    @Override
    public final void onChanged(Object obj) {
        TextView switchView = this.switchView;
        HeaderViewHolder holder = this.header;
        View view2 = this.statusView;
        Boolean value = (Boolean) obj;

        jp.i_2.f(holder, "this$0");
        jp.i_2.e(value, "value");
        boolean booleanValue = value.booleanValue();
        String str = null;
        // True empties the label. False loads auto_download_new_issues from the holder's context,
        // so the text follows the current locale.
        if (booleanValue) {
            str = null;
        } else {
            str = holder.itemView.getContext().getString(R.string.auto_download_new_issues);
        }
        switchView.setText(str);
        // 0 is View.VISIBLE and 8 is View.GONE, so the status view takes no layout space when the
        // flag is false.
        view2.setVisibility(value.booleanValue() ? 0 : 8);
    }

    public AutoDownloadObserver(SwitchCompat switchCompat, HeaderViewHolder headerViewHolder, View view) {
        this.switchView = switchCompat;
        this.header = headerViewHolder;
        this.statusView = view;
    }
}
