/*
 * Callback for the followed-newspapers load: it stores the received Resource on the view model and
 * then rebuilds the channel items.
 */
package app.followed;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.connection.Resource;

import kotlin.Unit;

public final class ChannelsResultCallback extends Lambda implements Function1 {
    public final ChannelsViewModel viewModel;

    public ChannelsResultCallback(ChannelsViewModel channelsViewModel) {
        super(1);
        this.viewModel = channelsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        Intrinsics.f(resource, "it");
        ChannelsViewModel channelsViewModel = this.viewModel;
        // Stored before updateItems so that updateItems' finished check sees this result rather
        // than the value load() assigned earlier.
        channelsViewModel.followedNewspapers = resource;
        ChannelsViewModel.updateItems(channelsViewModel);
        return Unit.INSTANCE;
    }
}
