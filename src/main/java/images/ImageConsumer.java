/*
 * An RxJava consumer that works only for kind 1; on each call it casts target to the campaign
 * fragment and argument to the campaign.
 */
package images;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.discussion.Campaign;
import app.ui.actions.GiftedIssueCampaignFragment;
import imagetransform.TopCropTransformation;
import io.reactivex.functions.Consumer;

/**
 * Loads the campaign's cover into the campaign screen's background once the config (the image
 * host) is known.
 */
public final class ImageConsumer implements Consumer<AppConfig> {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ImageConsumer(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void accept(AppConfig config) {
        if (kind != 1) {
            throw new IllegalStateException("no consumer of kind " + kind);
        }
        GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) target;
        Campaign campaign = (Campaign) argument;
        // Ids that already start with http are used as they are; otherwise config.name is
        // prefixed, so name A/ and id c.jpg give A/c.jpg, written back into the campaign.
        if (!campaign.coverFileId.startsWith("http")) {
            campaign.coverFileId = config.name + campaign.coverFileId;
        }
        // Glide is given the application context rather than the fragment's, and the top-crop
        // transformation is applied to the loaded bitmap.
        Glide.with(PressReaderApp.getInstance().applicationContext).load(campaign.coverFileId)
                .apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(fragment.backgroundView);
    }
}
