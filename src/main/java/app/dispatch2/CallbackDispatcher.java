/*
 * Bundles many small callbacks into one class: each instance holds a kind code, a target and an
 * argument fixed at construction, and the interface method that gets invoked casts them to the
 * types it expects. The Consumer path branches on kind across sign-in, analytics, subscription
 * errors, issue sections, sharing, list refresh, search results, download state and article state;
 * onSelected does the same for popup menu choices. The one-argument apply loads persisted
 * transport events and attaches their metadata, the two-argument apply combines catalog
 * publications by strategy, and onProductDetailsResponse fills a product map and emits it. If the
 * stored objects do not match what a branch expects, the cast throws a ClassCastException.
 */
package app.dispatch2;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.analytics.GoogleAnalyticsTracker;
import app.article.view.ArticleViewHolder3;
import app.talverex.ArticleMenuPopup;
import app.authorization.ui.ProviderStore;
import app.authorization.ui.SocialOption;
import app.callbacks.ActionClickListener;
import app.callbacks.DismissClickListener;
import app.callbacks.SessionActivity;
import app.catalog.SearchItem;
import app.catalog2.SearchViewModel;
import app.catalog3.SubscriptionBundleManager;
import app.collections.TopNewsFlowAdapter;
import app.connection.IssueInfo;
import app.connection.Resource;
import app.connection.SubscriptionState;
import app.discussion.IssueClip;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.event.AccountSettingChangedEvent;
import app.filter2.PublicationViewModel;
import app.flow.ReaderModule;
import app.fragments2.MoreFragment;
import app.home.HomeFragment;
import app.issue2.Article;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.lambdas.MetadataConsumer;
import app.oauth.AuthMethod;
import favorites.FavoritesUpdater;
import app.reader.views.ThemedPopupWindow;
import app.settings2.ReaderSettings;
import app.share.ShareHelper;
import com.google.android.gms.analytics.HitBuilders;
import app.ui.menu.MenuItem;
import util.BundleUtils;

import com.evsanor.ledevoirandroid.R;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

import catalog.loader.StrategyCatalogSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.EmptyList;

/**
 * Handles all lambda callbacks generically
 */
public final class CallbackDispatcher implements r5.u_2.a_2, MenuItem.SelectionListener, BiFunction, ProductDetailsResponseListener, Consumer {
   /**
    * Selects the branch in accept and onSelected; the two apply methods and
    * onProductDetailsResponse do not read it, so one kind number means different things per method
    * (kind 1 is a screen hit in accept but a dialog in onSelected).
    */
   public final int kind;
   /**
    * Receiver object the chosen branch acts on; its runtime type must match the kind, since every
    * branch casts it without checking.
    */
   public final Object target;
   /**
    * Second captured value, such as a view, adapter, id, map or completion callback; its type also
    * depends on the kind.
    */
   public final Object argument;

   public CallbackDispatcher(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Branches on kind to pick the consumer body; there is none for a kind above 10.
    */
   @Override
   public void accept(Object f) {
       switch (kind) {
           case 0: {
               ProviderStore target = (ProviderStore)this.target;
               AuthMethod method = (AuthMethod)argument;

               final Service service = (Service)f;
               // Kotlin null checks on the captured values throw before any state changes if
               // either is null.
               Intrinsics.checkNotNullParameter(target, "this$0");
               Intrinsics.checkNotNullParameter(method, "$provider");
               // Pushes a service-changed effect for the captured auth method; the emitted Service
               // is not passed on.
               target.setEffect(new SocialOption.OnServiceChanged(method));
               return;
           }
           case 1: {
               GoogleAnalyticsTracker target = (GoogleAnalyticsTracker)this.target;
               HitBuilders.ScreenViewBuilder builder = (HitBuilders.ScreenViewBuilder)argument;


               final SubscriptionState subscriptionState = (SubscriptionState)f;
               Intrinsics.checkNotNullParameter(target, "this$0");
               Intrinsics.checkNotNullParameter(builder, "$builder");
               // Every emitted subscription state resends the same captured screen-view builder.
               target.sendScreenHit(builder, true);
               return;
           }
           case 2: {
               Resource target = (Resource)this.target;
               SubscriptionBundleManager manager = (SubscriptionBundleManager)argument;

               final Throwable t = (Throwable)f;
               Intrinsics.checkNotNullParameter(manager, "this$0");
               // Only reports the error while the resource that failed is still the subject's
               // current value, so a failure from an older load does not replace a newer state.
               if (Intrinsics.areEqual(target, manager.bundlesSubject.getValue())) {
                   BehaviorSubject<Resource<List<Bundle>>> bundlesSubject = manager.bundlesSubject;
                   Intrinsics.checkNotNullExpressionValue(t, "it");
                   // The throwable becomes an error resource built with the manager's context and
                   // is pushed to subscribers.
                   bundlesSubject.onNext(BundleUtils.toErrorResource(t, manager.context));
               }
               return;
           }
           case 3: {
               IssueContents issue = (IssueContents)this.target;
               Runnable runnable = (Runnable)argument;

               // Stores the emitted sections first, because the page set below is built from
               // getSections().
               issue.setSections((List<IssueClip>)f);
               HashSet<Integer> sectionPages = new HashSet<>();
               for (IssueClip issueClip : issue.getSections()) {
                   sectionPages.addAll(issueClip.pages);
               }

               for (IssuePage issuePage : issue.pages) {
                   sectionPages.contains(issuePage.pageIndex);
               }

               // The completion runnable is optional; a null one is skipped once the sections are
               // stored.
               if (runnable != null) {
                   runnable.run();
               }
               return;
           }
           case 4: {
               final Article article = (Article)target;
               final Activity activity = (Activity)argument;

               String articleText = (String)f;
               // Without a lead block the prefix is empty. Example: lead text "Intro" and article
               // text "Body" are shared as "Intro", a blank line, then "Body"; with no lead the
               // shared text starts with the two newlines.
               final String leadBlockText =  article.getLeadBlock(true) != null ?  article.getLeadBlock(true).text : "";
               ShareHelper.share(activity, article, article.issue,  leadBlockText + "\n\n" + articleText);
               // Tracking runs after the share call, with the same article and issue.
               ShareHelper.trackShare(article, article.issue);
               return;
           }
           case 5: {
               MoreFragment moreFragment = (MoreFragment)this.target;
               View view = (View)argument;

               final Boolean bool = (Boolean)f;
               int defaultValue = MoreFragment.DEFAULT_VALUE;
               Intrinsics.checkNotNullParameter(moreFragment, "this$0");
               Intrinsics.checkNotNullParameter(view, "$view");
               // Each Boolean emission restyles the sign-in button found under the captured view;
               // the Boolean's value is not read.
               View findViewById = view.findViewById(R.id.sign_in_button);
               Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.sign_in_button)");
               moreFragment.updateSignInButtonStyle((TextView)findViewById);
               return;
           }
           case 6: {
               HomeFragment target = (HomeFragment)this.target;
               TopNewsFlowAdapter adapter = (TopNewsFlowAdapter)argument;

               final Pair pair = (Pair)f;
               HomeFragment.Companion companion = HomeFragment.Companion;
               Intrinsics.checkNotNullParameter(target, "this$0");
               Intrinsics.checkNotNullParameter(adapter, "$adapter");
               RecyclerView recyclerView = target.recyclerView;
               // The recycler view may be absent, and the holder is null when the row at
               // lastKeptIndex is not laid out, so each is checked before updating.
               if (recyclerView != null) {
                   RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(adapter.lastKeptIndex);
                   if (viewHolder != null) {
                       TopNewsFlowAdapter homeAdapter = target.adapter;
                       if (homeAdapter != null) {
                           // The position comes from the captured adapter, while the update goes
                           // through the fragment's current adapter field, which may be null.
                           homeAdapter.updateArticleHolder(adapter.lastKeptIndex, (ArticleViewHolder3)viewHolder);
                       }
                   }
               }
               return;
           }
           case 7: {
               SearchViewModel viewModel = (SearchViewModel) target;
               Function1 completion = (Function1)argument;

               final List catalogModePublications = (List)f;
               Intrinsics.checkNotNullParameter(viewModel, "this$0");
               Intrinsics.checkNotNullParameter(completion, "$completion");
               // Starts the list with the clear-history entry and inserts the response at index 1
               // so publications follow it. Example: a response of two publications yields three
               // items, clear-history first.
               List publicationResults = BundleUtils.mutableListOf(new SearchItem[]{SearchItem.ClearHistoryItem.INSTANCE});
               Intrinsics.checkNotNullExpressionValue(catalogModePublications, "response");
               publicationResults.addAll(1, catalogModePublications);
               // The new list is wrapped as a success resource derived from the previous one,
               // stored on the view model, and that stored value is what the completion callback
               // receives.
               viewModel.publicationResults =  Resource.success$default(viewModel.publicationResults, publicationResults, false, 2, null);
               completion.invoke(viewModel.publicationResults);
               return;
           }
           case 8: {
               PublicationViewModel viewModel = (PublicationViewModel)target;
               String cid = (String)argument;

               AccountSettingChangedEvent event = (AccountSettingChangedEvent)f;
               Intrinsics.checkNotNullParameter(viewModel, "this$0");
               Intrinsics.checkNotNullParameter(cid, "$cid");
               // Any account setting change rebuilds the request for the captured cid, then
               // re-observes downloads and refreshes availability, in that order.
               viewModel.prepareRequest(cid);
               viewModel.observeDownloads();
               viewModel.updateAvailability();
               return;
           }
           case 9: {
               final Article articleImpl = (Article) target;
               Collection collection = (Collection)argument;
               Throwable throwable = (Throwable)f;

               Intrinsics.checkNotNullParameter(articleImpl, "$article");
               Intrinsics.checkNotNullExpressionValue(articleImpl.sectionIds, "article.sectionIds");
               // Toggles the article's collection membership: with no section ids it adds the
               // captured collection id and sets legacyText to a fresh random UUID; otherwise it
               // clears all section ids, not only this collection's, and nulls legacyText.
               if ((articleImpl.sectionIds).isEmpty()) {
                   articleImpl.sectionIds.add(collection.collectionId);
                   articleImpl.legacyText = UUID.randomUUID().toString();
               } else {
                   articleImpl.sectionIds.clear();
                   articleImpl.legacyText = null;
               }
               return;
           }
           case 10: {
               SearchAutoComplete searchAutoComplete = (SearchAutoComplete)target;
               CharSequence url = (CharSequence)argument;

               Throwable throwable = (Throwable)f;
               // Forwards the error together with the captured text to the static handler on
               // SearchAutoComplete.
               SearchAutoComplete.onFilterError(searchAutoComplete, url, throwable);
               return;
           }
           default:
               throw new IllegalStateException("No consumer of kind " + kind);
       }
   }
    /**
     * Runs with an open database: loads events for the captured transport context at its own
     * priority, tops the list up from the other priorities until the cap from eventStore.d.c() is
     * reached, then attaches each event's metadata rows and returns the list.
     */
    @Override
    public Object apply(Object t) {
        r5.u_2 eventStore = (r5.u_2)this.target;
        TransportContext context = (TransportContext)argument;

        final SQLiteDatabase db = (SQLiteDatabase)t;
        // The first query uses the context's own priority and the full cap.
        List<PersistedEvent> events = eventStore.v(db, context, eventStore.d.c());

        Priority[] values;
        for (int length = (values = Priority.values()).length, i = 0; i < length; ++i) {
            final Priority priority = values[i];
            // The context's own priority is skipped since its events are already loaded, and each
            // other priority only gets the remaining room. Example: a cap of 10 with 4 events
            // found first asks the next priority for at most 6, and once the remainder reaches 0
            // the loop stops.
            if (priority != context.getPriority()) {
                final int n = eventStore.d.c() - events.size();
                if (n <= 0) {
                    break;
                }
                events.addAll(eventStore.v(db, context.withPriority(priority), n));
            }
        }
        final HashMap<Long, Set<r5.u_2.b_2>> hashMap = new HashMap<>();
        final StringBuilder sb = new StringBuilder();
        // Builds an IN clause from the loaded ids with a comma only between entries; ids 5 and 9
        // give "event_id IN (5,9)".
        sb.append("event_id IN (");
        for (int j = 0; j < events.size(); ++j) {
            sb.append(events.get(j).getId());
            if (j < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // The cursor over event_metadata is passed with hashMap to a MetadataConsumer; afterwards
        // the map is read as event id to a set of name and value entries.
        r5.u_2.L(db.query("event_metadata", new String[]{ "event_id", "name", "value" }, sb.toString(), (String[])null, (String)null, (String)null, (String)null), new MetadataConsumer(hashMap, 2));

        ListIterator<PersistedEvent> listIterator = events.listIterator();

        while (listIterator.hasNext()) {
            final PersistedEvent event = listIterator.next();
            final Set<r5.u_2.b_2> set = hashMap.get(event.getId());
            // Events with no metadata entry are left as they are.
            if (set != null) {
                final EventInternal.Builder builder = event.getEvent().toBuilder();
                final Iterator<r5.u_2.b_2> iterator2 = set.iterator();

                while (iterator2.hasNext()) {
                    final r5.u_2.b_2 metadata = iterator2.next();
                    builder.addMetadata(metadata.a, metadata.b);
                }
                // The event is rebuilt with its metadata and swapped in place through the
                // iterator, so list order and size do not change.
                listIterator.set(PersistedEvent.create(event.getId(), event.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    /**
     * Fills the captured map with each returned product keyed by product id, a later product with
     * the same id replacing an earlier one, then completes the captured single with that map; the
     * billing result is only null-checked.
     */
    @Override
    public void onProductDetailsResponse(BillingResult res, List resourcePricingList) {
        SingleEmitter listener = (SingleEmitter)target;
        final Map<String, ProductDetails> skuInfoList = (Map<String, ProductDetails>)argument;

        Intrinsics.checkNotNullParameter(listener, "$it");
        Intrinsics.checkNotNullParameter(skuInfoList, "$skuInfoList");
        Intrinsics.checkNotNullParameter(res, "<anonymous parameter 0>");
        for (ProductDetails productPricing : (List<ProductDetails>)resourcePricingList) {
            String productId = productPricing.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
            skuInfoList.put(productId, productPricing);
        }
        listener.onSuccess(skuInfoList);
    }

    /**
     * Handles a popup menu choice; the selected index is not read, and the kind alone decides the
     * action.
     */
    @Override
    public void onSelected(int i) {
        SessionActivity sessionActivity;
        NewspaperView newspaperView;
        String NO_VALUE;
        PublicationsListToolbar toolbar;
        NewspaperFilter filter;
        PublicationsListToolbar.Listener detailListener;

        switch (kind) {
            case 1: {
                sessionActivity = (SessionActivity)target;
                final ThemedPopupWindow popup = (ThemedPopupWindow)argument;
                Class activityClass = SessionActivity.activityClass;
                sessionActivity.getClass();
                // Closes the menu popup before opening the postpone-sleep dialog, whose labels and
                // preselected index come from the server config and whose choice goes to an
                // ActionClickListener for the activity.
                popup.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(sessionActivity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.postpone_sleep);
                builder.setSingleChoiceItems(PressReaderApp.getInstance().getServerConfig().getPostponeSleepLabels(), PressReaderApp.getInstance().getServerConfig().getPostponeSleepIndex(), new ActionClickListener(sessionActivity, 0));
                builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.dismissFirst);
                builder.create().show();
                return;
            }
            case 2: {
                newspaperView = (NewspaperView)target;
                ThemedPopupWindow themedPopupWindow = (ThemedPopupWindow)argument;

                NO_VALUE = NewspaperView.pendingArticleId;
                newspaperView.dismissActionPopup(themedPopupWindow);
                ReaderSettings word = newspaperView.appPreferences;
                // Flips single-tap zoom in memory with XOR and persists the new value under
                // "single_tap_zoom" before the activity is recreated.
                boolean word1 = word.singleTapZoom ^= true;
                ReaderModule.putBoolean(word.prefs, "single_tap_zoom", word1);
                // The current page number is saved on the issue so the recreated view opens on the
                // same page.
                Issue word3 = newspaperView.issueRepository.findByIssueId(newspaperView.getIntent().getExtras().getString("issue_id"));
                word3.setCurrentPageNumber(newspaperView.currentIssue.currentPageNumber);
                newspaperView.recreate();
                return;
            }
            case 5: {
                toolbar = (PublicationsListToolbar)target;
                filter = (NewspaperFilter)argument;
                int defaultValue = PublicationsListToolbar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                // Any pending popup is dismissed first; then the filter is sorted by title, the
                // menu items are rebuilt from it, and the details listener, if set, is told the
                // filter changed.
                ThemedPopupWindow themedPopupWindow = toolbar.pendingState;
                if (themedPopupWindow != null) {
                    themedPopupWindow.dismiss();
                }
                filter.setSortType(NewspaperFilter.SortType.Title);
                toolbar.buildMenuItems(filter);
                detailListener = toolbar.getDetailsListener();
                if (detailListener != null) {
                    detailListener.onFilterChanged(filter);
                }
                return;
            }
            // Every kind other than 1, 2 and 5 lands here, closing the menu and opening comments
            // for the captured article.
            default: {
                ArticleMenuPopup menuPopup = (ArticleMenuPopup)target;
                Article article = (Article)argument;

                int NO_VALUE3 = ArticleMenuPopup.NO_VALUE;
                menuPopup.dismiss();

                menuPopup.presenter.onComments(article);
                return;
            }
        }
    }

    /**
     * Combines two publication lists by the source's strategy: Merge returns fromPublications as
     * is, Overwrite first unfavorites every id in toPublications on the target service and then
     * returns fromPublications, and any other strategy yields an empty list.
     */
    @Override
    public Object apply(Object mergedFavorites, Object mergedMyIssues) {
        StrategyCatalogSource strategyCatalogSource = (StrategyCatalogSource)target;
        Service toService = (Service)argument;
        List fromPublications = (List)mergedFavorites;
        List toPublications = (List)mergedMyIssues;

        Intrinsics.checkNotNullParameter(strategyCatalogSource, "this$0");
        Intrinsics.checkNotNullParameter(toService, "$to");
        Intrinsics.checkNotNullParameter(fromPublications, "fromPublications");
        Intrinsics.checkNotNullParameter(toPublications, "toPublications");
        switch (strategyCatalogSource.strategy) {
            case Merge: {
                return fromPublications;
            }
            case Overwrite: {
                final Iterator iterator = toPublications.iterator();
                while (iterator.hasNext()) {
                    // Each unfavorite call blocks until it completes, so ids are handled one at a
                    // time on the calling thread and an error from one is rethrown and stops the
                    // rest.
                    new FavoritesUpdater(4).setFavorite(toService, (String)iterator.next(), false).blockingAwait();
                }
                return fromPublications;
            }
            default: {
                return EmptyList.INSTANCE;
            }
        }
    }
}
