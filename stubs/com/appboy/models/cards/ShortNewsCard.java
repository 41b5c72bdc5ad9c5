// Stands in for the Braze (Appboy) SDK's short news card.
package com.appboy.models.cards;

public class ShortNewsCard extends Card {
}
