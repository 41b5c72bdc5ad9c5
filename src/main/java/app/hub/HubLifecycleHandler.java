/*
 * Rx consumer whose constructor int picks the event it handles. Mode 0 takes a DestinationEvent
 * and re-emits the hub navigation state through notifyNavigation. Any other mode takes a
 * PublicationFavoriteChangedEvent and reloads the hub only while the screen state is Closed,
 * leaving an open or unset screen untouched.
 */
package app.hub;

import app.state.DestinationEvent;
import app.event.PublicationFavoriteChangedEvent;
import io.reactivex.functions.Consumer;

public final class HubLifecycleHandler implements Consumer {
    public final int mode;
    public final HubViewModel owner;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                HubViewModel viewModel = owner;
                DestinationEvent event = (DestinationEvent) o;
                viewModel.notifyNavigation();
                return;
            }
            default: {
                HubViewModel viewModel = owner;
                PublicationFavoriteChangedEvent event = (PublicationFavoriteChangedEvent) o;
                if (viewModel.state == HubViewModel.ScreenState.Closed) {
                    viewModel.reload();
                }
                return;
            }
        }
    }

    public HubLifecycleHandler(HubViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
