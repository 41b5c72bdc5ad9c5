/*
 * Runs one of three PublicationsHubViewModel reactions to an Rx event, selected by kind; the event
 * value itself is ignored. Kind 0 reports personalization completion at most once per view model.
 * Kind 1 logs a resource URL update, clears the books repository and reloads sections. Other kinds
 * refresh the filter loader.
 */
package app.filter2;

import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class EventConsumer2 implements Consumer {
    public final int kind;
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // Report personalization once the local store is the destination screen
                if (!this.owner.personalizationCompleted && PressReaderApp.getInstance().getServerConfig().isOnboardingFinishedBannerNeeded("DESTINATION_SCREEN_LOCAL_STORE")) {
                    // Setting the flag before posting keeps a repeated event from posting and
                    // tracking a second time; postValue also allows this to run off the main
                    // thread.
                    this.owner.personalizationCompleted = true;
                    this.owner.personalizationCompletedEvent.postValue(Boolean.TRUE);
                    this.owner.analytics.trackScreenAction(AnalyticsTracker.ScreenName.PersonalizationCompleted, AnalyticsTracker.DialogAction.Presented, AnalyticsTracker.Tab.Publications);
                }
                return;
            case 1:
                Timber.Forest logger = Timber.Forest;
                // A Timber tag applies only to the next log call, so it must come right before the
                // info line.
                logger.tag("BOOK");
                logger.i("ResourceUrlUpdated | subscribe");
                this.owner.booksRepository.clear();
                this.owner.loadSections();
                return;
            default:
                // Any kind other than 0 or 1 only has the filter loader load its filters again.
                this.owner.filterLoader.refresh();
                return;
        }
    }

    public EventConsumer2(PublicationsHubViewModel homeFragment, int i) {
        this.kind = i;
        this.owner = homeFragment;
    }
}
