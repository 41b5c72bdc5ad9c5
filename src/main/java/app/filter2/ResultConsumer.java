/*
 * Dispatches Rx results to a PublicationViewModel according to the kind chosen at construction:
 * kind 0 handles a Resource, and any other kind handles MirovikInfo. Both paths can post TRUE to
 * the view model's updateEvent, the first only conditionally.
 */
package app.filter2;

import app.connection.Resource;

import app.di3.PressReaderApp;

import util.BundleUtils;

import app.mirovik.Mirovik;
import app.mirovik.MirovikInfo;

import jp.Intrinsics;

import io.reactivex.functions.Consumer;

// One consumer class for two callbacks of PublicationViewModel, selected by kind
public final class ResultConsumer implements Consumer {
    /**
     * Kind 0 selects the Resource branch; every other value falls through to the default
     * MirovikInfo branch.
     */
    public final int kind;
    public final PublicationViewModel owner;

    public ResultConsumer(PublicationViewModel publicationViewModel, int kind) {
        this.kind = kind;
        this.owner = publicationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PublicationViewModel publicationViewModel = this.owner;
                Resource resource = (Resource) obj;
                Intrinsics.f(publicationViewModel, "this$0");
                // Posts only for a successful resource while isLoadingFlag is set. A failure or a
                // cleared flag leaves updateEvent untouched.
                if (BundleUtils.isSuccess(resource) && publicationViewModel.isLoadingFlag.get()) {
                    publicationViewModel.updateEvent.postValue(Boolean.TRUE);
                    return;
                }
                return;
            default:
                PublicationViewModel viewModel = this.owner;
                MirovikInfo mirovikInfo = (MirovikInfo) obj;
                Intrinsics.f(viewModel, "this$0");
                // Read from the app-wide notifications object at the time each value arrives, not
                // captured when the consumer is built.
                Mirovik mirovik = PressReaderApp.getInstance().getNotifications().currentZone;
                // Notifications are enabled only when info is present and mirovik is enabled with
                // notifications on; the event is raised in every case.
                viewModel.mirovikNotificationEnabled = mirovikInfo != null && mirovik.isActive() && mirovik.notificationEnabled;
                viewModel.updateEvent.postValue(Boolean.TRUE);
                return;
        }
    }
}
