// Stands in for the Braze (Appboy) SDK's content card: clicks and impressions are not sent anywhere (no network, no tracking).
package com.appboy.models.cards;

public class Card {
    /**
     * Returns whether the click was logged; nothing is logged here.
     */
    public boolean logClick() {
        return false;
    }

    /**
     * Returns whether the impression was logged; nothing is logged here.
     */
    public boolean logImpression() {
        return false;
    }
}
