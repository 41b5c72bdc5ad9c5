package views;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/** The cover's image and the card it sits in, as the cover image target fills them. */
public final class CoverViewHolder {
    public final ImageView image;
    public final CardView card;

    public CoverViewHolder(ImageView image, CardView card) {
        this.image = image;
        this.card = card;
    }
}
