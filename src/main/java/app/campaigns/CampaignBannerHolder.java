package app.campaigns;

import android.widget.ImageView;

/**
 * Holds the image view that a campaign banner's picture is loaded into.
 */
public final class CampaignBannerHolder {
    public final ImageView imageView;

    public CampaignBannerHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}
