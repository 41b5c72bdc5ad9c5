// Stands in for the Braze (Appboy) SDK's view of a short news card; nothing here shows it.
package com.appboy.ui.widget;

import android.view.View;

import com.appboy.models.cards.ShortNewsCard;

public class ShortNewsCardView {
    /**
     * A click on the card: the click is logged on the card, which sends nothing.
     */
    public static void b(ShortNewsCardView cardView, ShortNewsCard card, View view) {
        card.logClick();
    }
}
