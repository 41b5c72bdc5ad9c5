/*
 * Dispatches an RxJava value to one of nine small handlers chosen by kind, each casting the
 * untyped target and argument to what that case expects. The cases switch a comment thread's
 * service after a service change and show connection and network errors. Others finish a gift
 * action, clear a collection loader's JSON, format a masthead date, store a value and dismiss
 * progress. The last reacts to library-item state changes for article callbacks. A target or
 * argument of the wrong type for the kind throws ClassCastException.
 */
package app.comments.handlers;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.analytics2.AnalyticsTracker;
import app.article.view.GiftViewHolder;
import callbacks.ArticleCallbacks;
import app.collections3.CollectionLoader;
import app.di3.PressReaderApp;
import app.event.LibraryItemState;
import app.event.ServicePair;
import app.masthead.MastheadPopup;
import app.messages.Messages;
import app.navigation.Navigator;
import app.network.NetworkErrorPresenter;
import app.progress.ProgressPresenter;
import app.reading.dialogs.EditCollectionDialog;
import io.reactivex.functions.Consumer;
import search2.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public final class MultiCaseConsumer implements Consumer {
    /**
     * Values 0 through 7 each have their own case; any other value falls through to the
     * article-callbacks case.
     */
    public final int kind;
    public final Object target;

    public MultiCaseConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 0: {
                BaseCommentsThreadView threadView = (BaseCommentsThreadView) target;

                ServicePair servicePair = (ServicePair) arg;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;

                Objects.requireNonNull(threadView);

                Service newService = servicePair.newService;
                // If the new service matches the one the view currently uses, the view takes
                // the added service; otherwise it takes the router's current service.
                if (newService != null && newService.getName().equals(threadView.service.getName())) {
                    threadView.setService(servicePair.addedService);
                } else {
                    // A null new service also lands here, so the view falls back to the router's
                    // default service.
                    threadView.setService(PressReaderApp.getInstance().getRouter().getDefaultService());
                }
                return;
            }
            case 1: {
                ((EditCollectionDialog) target).showConnectionError((Throwable) arg);
                return;
            }
            case 2: {
                GiftViewHolder viewHolder = (GiftViewHolder) target;
                String result = (String) arg;

                int viewType = GiftViewHolder.VIEW_TYPE;
                // Progress is dismissed before the result text is shown, and the gift's campaign
                // id is tracked as a campaign content view.
                viewHolder.dismissProgress();
                Messages.show(Navigator.getActivity(viewHolder.itemView.getContext()), result);
                PressReaderApp.getInstance().analyticsTracker.trackContentView(AnalyticsTracker.ContentType.Campaign, viewHolder.gift.campaignId);
                return;
            }
            case 3: {
                CollectionLoader collectionLoader = (CollectionLoader) target;
                JsonElement jsonElement = (JsonElement) arg;
                // The JSON argument is not read; only the loader's cached json is cleared.
                collectionLoader.json = null;
                return;
            }
            case 4: {
                MastheadPopup mastheadPopup = (MastheadPopup) target;
                Date date = (Date) arg;

                int defaultFlags = MastheadPopup.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(mastheadPopup, "this$0");
                // When the popup content has no date view, findViewById returns null and the date
                // is simply left unset.
                TextView mastHeadDate = (TextView) mastheadPopup.getContentView().findViewById(R.id.mast_head_date);
                if (mastHeadDate != null) {
                    // The date pattern comes from a string resource and is formatted with the
                    // device's default locale.
                    mastHeadDate.setText(new SimpleDateFormat(mastheadPopup.getContentView().getContext().getString(R.string.date_format_1), Locale.getDefault()).format(date));
                    return;
                }
                return;
            }
            case 5: {
                ((ValueHolder) target).value = arg;
                return;
            }
            case 6: {
                NetworkErrorPresenter errorPresenter = (NetworkErrorPresenter) target;

                Throwable th = (Throwable) arg;
                // The throwable is not inspected, so every error shows the same short
                // network-error toast.
                Toast.makeText(errorPresenter.context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            case 7: {
                ((ProgressPresenter) target).dismissProgress();
                return;
            }
            default: {
                ArticleCallbacks articleCallbacks = (ArticleCallbacks) target;
                LibraryItemState libraryItemState = (LibraryItemState) arg;
                Objects.requireNonNull(articleCallbacks);
                // First branch: a state for this same item with flags 128 and no key refreshes the
                // item, but only if it is available.
                if (libraryItemState.item.equals(articleCallbacks.libraryItem) && libraryItemState.itemFlags == 128 && libraryItemState.key == null) {
                    if (articleCallbacks.libraryItem.isAvailable()) {
                        articleCallbacks.refresh(true);
                        return;
                    }
                    return;
                } else if (libraryItemState.item.equals(articleCallbacks.libraryItem) && libraryItemState.itemFlags == -1) {
                    // The checks and the load share one synchronized block on lock, which must
                    // itself be empty, and there must be no pending request and an unavailable
                    // item.
                    synchronized (articleCallbacks.lock) {
                        if (articleCallbacks.pendingRequest == null && !articleCallbacks.libraryItem.isAvailable() && articleCallbacks.lock.isEmpty()) {
                            articleCallbacks.loadItem(articleCallbacks.libraryItem);
                            return;
                        }
                        return;
                    }
                } else {
                    // States for any other item, or with other flags, are ignored.
                    return;
                }
            }
        }
    }
}
