package com.appboy.ui.inappmessage;

import android.view.View;

import app.vote.CollectionSelection;
import bus.EventBus;

/**
 * Click on the "create new collection" row of the bookmark collections list: asks the edit dialog
 * for an empty form (selection index 1, no collection).
 */
public final class NewCollectionClickListener implements View.OnClickListener {
    public static final NewCollectionClickListener INSTANCE = new NewCollectionClickListener();

    @Override
    public final void onClick(View view) {
        EventBus.INSTANCE.post(new CollectionSelection(1));
    }
}
