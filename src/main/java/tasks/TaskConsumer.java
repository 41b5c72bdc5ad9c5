/*
 * Runs when an AppConfig arrives. For kind 3 it casts target to the campaign fragment and builds
 * the logo URL from the fragment's campaign and the config. It then loads that URL with Glide into
 * the fragment's logo view. Any other kind throws IllegalStateException.
 */
package tasks;

import com.bumptech.glide.Glide;

import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.discussion.Campaign;
import app.ui.actions.GiftedIssueCampaignFragment;
import io.reactivex.functions.Consumer;

/**
 * Loads the campaign's offer logo into the campaign screen once the config (the image host) is
 * known.
 */
public final class TaskConsumer implements Consumer<AppConfig> {
    public final Object target;
    public final int kind;

    public TaskConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(AppConfig config) {
        if (kind != 3) {
            throw new IllegalStateException("no consumer of kind " + kind);
        }
        GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) target;
        Campaign campaign = fragment.presenter;
        // An id that already starts with http is used as is; otherwise config.name is prefixed, so
        // a name of X/ and an id of abc give X/abc.
        String url = campaign.logoImageId.startsWith("http") ? campaign.logoImageId : config.name + campaign.logoImageId;
        Glide.with(PressReaderApp.getInstance().applicationContext).load(url).into(fragment.logoView);
    }
}
