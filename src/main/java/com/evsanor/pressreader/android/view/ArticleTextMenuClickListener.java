package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.ledevoirandroid.R;

import app.navigation.Navigator;
import app.reader.views.ArticleMenuDialog;
import app.share.ShareHelper;

/**
 * The text menu's items in their order: copy, select all and share. Select all keeps the menu open
 * so the whole article can then be copied or shared.
 */
public final class ArticleTextMenuClickListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ArticleMenuDialog menuDialog;

    public ArticleTextMenuClickListener(ArticleText articleText, ArticleMenuDialog menuDialog) {
        this.articleText = articleText;
        this.menuDialog = menuDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = articleText.getContext();
        switch (position) {
            case 0: {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(articleText.getLocalizedString(R.string.menu_copy), articleText.getSelectedText()));
                menuDialog.dismiss();
                return;
            }
            case 1:
                articleText.selectAll();
                return;
            default: {
                Activity activity = Navigator.getActivity(context);
                if (activity != null) {
                    ShareHelper.share(activity, null, null, articleText.getSelectedText());
                }
                menuDialog.dismiss();
            }
        }
    }
}
