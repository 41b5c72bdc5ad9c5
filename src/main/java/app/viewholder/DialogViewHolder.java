/*
 * Binds a dialog toolbar layout. bind looks up the back and close buttons, the confirm text and
 * the title by ID under the given view, then wraps them with that view, cast to Toolbar, as the
 * root. The lookups run in a fixed order, and the first one that finds nothing stops binding with
 * a NullPointerException naming that ID.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.oblanex.AssetPackUtils;

import com.evsanor.ledevoirandroid.R;

public final class DialogViewHolder implements ViewBinding {
    public final Toolbar root;

    public final ImageButton dialogBack;

    public final ImageButton dialogClose;
    public final TextView confirmText;
    public final TextView dialogTitle;

    public DialogViewHolder(Toolbar toolbar, ImageButton imageButton, ImageButton imageButton2, TextView textView, TextView textView2) {
        this.root = toolbar;
        this.dialogBack = imageButton;
        this.dialogClose = imageButton2;
        this.confirmText = textView;
        this.dialogTitle = textView2;
    }

    public static DialogViewHolder bind(View view) {
        // missingId is updated before each lookup, so the exception names the first absent view;
        // for example, with no close button the message names dialog_close.
        int missingId = R.id.dialog_back;
        ImageButton imageButton = (ImageButton) AssetPackUtils.findChildViewById(view, R.id.dialog_back);
        if (imageButton != null) {
            missingId = R.id.dialog_close;
            ImageButton imageButton2 = (ImageButton) AssetPackUtils.findChildViewById(view, R.id.dialog_close);
            if (imageButton2 != null) {
                missingId = R.id.dialog_confirm;
                TextView textView = (TextView) AssetPackUtils.findChildViewById(view, R.id.dialog_confirm);
                if (textView != null) {
                    missingId = R.id.dialog_title;
                    TextView textView2 = (TextView) AssetPackUtils.findChildViewById(view, R.id.dialog_title);
                    if (textView2 != null) {
                        ImageButton doneButton = (ImageButton) AssetPackUtils.findChildViewById(view, R.id.dialog_toolbar_done);
                        // The given view must itself be a Toolbar, or this cast throws
                        // ClassCastException.
                        return new DialogViewHolder((Toolbar) view, imageButton, imageButton2, textView, textView2);
                    }
                }
            }
        }
        // Reached only when one of the four required lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
