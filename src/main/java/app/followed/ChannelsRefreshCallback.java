/*
 * Callback that ignores the Resource it receives and re-runs ChannelsViewModel.updateItems.
 * ChannelsViewModel.load hands it to the service-list request.
 */
package app.followed;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.connection.Resource;

import kotlin.Unit;

public final class ChannelsRefreshCallback extends Lambda implements Function1 {
    public final ChannelsViewModel viewModel;

    public ChannelsRefreshCallback(ChannelsViewModel channelsViewModel) {
        super(1);
        viewModel = channelsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is only checked; updateItems reads both resources from the view model
        // itself.
        Intrinsics.f((Resource) obj, "it");
        ChannelsViewModel.updateItems(viewModel);
        return Unit.INSTANCE;
    }
}
