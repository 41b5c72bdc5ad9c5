package com.evsanor.pressreader.android.core;

import app.reading.dialogs.TextOptionsSheet;
import app.talverex.ArticleMenuPopup;
import app.ui.menu.MenuItem;

/**
 * The article menu's font size entry: closes the menu and opens the text options sheet, as the
 * tools block's font icon does (ClickDispatcher 20).
 */
public final class FontSizeListener implements MenuItem.SelectionListener {
    public final Object target;
    public final int kind;

    public FontSizeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSelected(int position) {
        switch (kind) {
            case 14: {
                ArticleMenuPopup popup = (ArticleMenuPopup) target;
                popup.dismiss();
                new TextOptionsSheet(popup.themedContext).show();
                return;
            }
            default:
                throw new IllegalStateException("no font size listener of kind " + kind);
        }
    }
}
