/*
 * Feeds two kinds of stream values back to AutoTranslationPresenter. Kind 0 treats any
 * ServiceHolderEvent as a cue to call subscribeToService. Any other kind takes the loaded
 * SubscriptionState and calls refreshState.
 */
package app.translation;

import app.connection.SubscriptionState;

import app.event.ServiceHolderEvent;

import io.reactivex.functions.Consumer;

public final class MainPresenterConsumer implements Consumer {
    public final int kind;
    public final AutoTranslationPresenter presenter;

    public MainPresenterConsumer(AutoTranslationPresenter autoTranslationPresenter, int kind) {
        this.kind = kind;
        this.presenter = autoTranslationPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                AutoTranslationPresenter autoTranslationPresenter = this.presenter;
                ServiceHolderEvent serviceHolderEvent = (ServiceHolderEvent) obj;
                autoTranslationPresenter.subscribeToService();
                return;
            }
            default: {
                AutoTranslationPresenter autoTranslationPresenter2 = this.presenter;
                SubscriptionState subscriptionState = (SubscriptionState) obj;
                // A null state skips the refresh, leaving translationEnabled and the offers as
                // they were.
                if (subscriptionState != null) {
                    autoTranslationPresenter2.refreshState();
                }
                return;
            }
        }
    }
}
