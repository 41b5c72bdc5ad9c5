/*
 * Reloads the sections of a PublicationsHubViewModel for either of two event streams, chosen by
 * the selector.
 */
package app.filter2;

import app.event.NoOpEvent;
import io.reactivex.functions.Consumer;

public final class RefreshConsumer implements Consumer {
    public final int selector;
    public final PublicationsHubViewModel target;

    public RefreshConsumer(PublicationsHubViewModel publicationsHubViewModel, int i) {
        this.selector = i;
        this.target = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Selector 0 takes a Boolean and reloads whatever its value, false included; other
        // selectors take a NoOpEvent. A value of the wrong type fails the cast before loadSections
        // runs.
        switch (this.selector) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = this.target;
                Boolean bool = (Boolean) obj;
                jp.i_2.f(publicationsHubViewModel, "this$0");
                publicationsHubViewModel.loadSections();
                return;
            default:
                PublicationsHubViewModel publicationsHubViewModel2 = this.target;
                NoOpEvent noOpEvent = (NoOpEvent) obj;
                jp.i_2.f(publicationsHubViewModel2, "this$0");
                publicationsHubViewModel2.loadSections();
                return;
        }
    }
}
