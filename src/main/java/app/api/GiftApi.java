/*
 * Allocates a gift for a campaign with a POST to gifts/campaigns/{campaignId}/allocategift/, then
 * marks the claim key as a favorite on the default service.
 */
package app.api;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.net.RestRequest;

import app.di3.PressReaderApp;
import favorites.FavoritesUpdater;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class GiftApi {

    public static Completable allocateGift(final String campaignId, final String claimKey) {
        final RestRequest rs = new RestRequest(g_2.a(), String.format("gifts/campaigns/%s/allocategift/", campaignId));
        final Single response = rs.post();
        // andThen subscribes to the favorite Completable only after the allocation POST completes.
        // If the POST fails, the result errors and the favorite step never runs.
        return new CompletableFromSingle<>(response).andThen(new FavoritesUpdater(4).setFavorite(PressReaderApp.getInstance().getRouter().getDefaultService(), claimKey, true));
    }

    public static final class GiftAllocation {
    }
}
