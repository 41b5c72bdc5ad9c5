// Stands in for the Braze (Appboy) SDK's view of a captioned image card; nothing here shows it.
package com.appboy.ui.widget;

import android.view.View;

import com.appboy.models.cards.CaptionedImageCard;

public class CaptionedImageCardView {
    /**
     * A click on the card: the click is logged on the card, which sends nothing.
     */
    public static void b(CaptionedImageCardView cardView, CaptionedImageCard card, View view) {
        card.logClick();
    }
}
