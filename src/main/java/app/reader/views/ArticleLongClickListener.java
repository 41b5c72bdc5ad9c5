/*
 * Opens a text-action menu when an article text view is long-pressed. Each press clears the
 * earlier selection and binds the pressed TextView as the selection target. It then builds a
 * localized menu of copy, select all and, unless the share feature flag hides it, share, and shows
 * it anchored on the view. Item clicks go to an ArticleTextMenuClickListener and dismissal goes to
 * a DismissHandler, and both work on the same ArticleText.
 */
package app.reader.views;

import android.view.View;
import android.widget.TextView;

import app.di3.PressReaderApp;
import app.dialog.DismissHandler;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.ArticleTextMenuClickListener;

public final class ArticleLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;

    @Override
    public final boolean onLongClick(View view) {
        ArticleText articleText = this.articleText;
        TextView textView = this.textView;
        // Clearing first and then attaching the view leaves the ArticleText bound to this view
        // with no earlier selection when a menu item acts on it.
        articleText.resetSelection();
        articleText.setSelectionView(textView);
        final String[] options = {
                articleText.getLocalizedString(R.string.menu_copy),
                        articleText.getLocalizedString(R.string.select_all),
                        articleText.getLocalizedString(R.string.btn_share)
        };
        // Sharing is left out of the menu when the configuration disables it.
        final String[] listOptions = PressReaderApp.getInstance().getAppConfiguration().featureFlags.hideSharing
                ? new String[] {
                        articleText.getLocalizedString(R.string.menu_copy),
                                articleText.getLocalizedString(R.string.select_all)
                }
                : options;
        ArticleMenuDialog menuDialog = new ArticleMenuDialog(textView.getContext(), listOptions);
        menuDialog.setItemClickListener(new ArticleTextMenuClickListener(articleText, menuDialog));
        menuDialog.setOnDismissListener(new DismissHandler(articleText, 1));
        menuDialog.showAt(textView);
        // Returning false reports the long click as not consumed, so the framework may still run
        // its own long-click handling on the view.
        return false;
    }

    public ArticleLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }
}
