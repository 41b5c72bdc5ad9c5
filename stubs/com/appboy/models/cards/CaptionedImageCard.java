// Stands in for the Braze (Appboy) SDK's captioned image card.
package com.appboy.models.cards;

public class CaptionedImageCard extends Card {
    public String mId;
    public String mTitle;
    public String mDescription;
    public String mUrl;
    public String mImageUrl;
}
