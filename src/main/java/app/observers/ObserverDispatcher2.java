/*
 * Routes each observed value to one of several screen-update routines, chosen by the integer kind
 * fixed at construction, and casts target to the type that routine expects. The routines cover
 * several screens: rebuilding a subscription settings list, setting up a collection recycler,
 * toggling an onboarding search mode, routing payment actions, maintaining search result sections,
 * toggling visibility, and reapplying article text styles. Any kind without its own case falls to
 * the default branch, which treats target as an ArticleDetailsView. The kind and target must be
 * paired correctly, or the cast in the chosen branch throws ClassCastException. No state is kept
 * between calls; every branch reads and writes only through target.
 */
package app.observers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsAllStatusView;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.SearchView;

import app.issue.IssueOpener;

import app.catalog.ui.BooksFragment;
import app.catalog.ui.InterestAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.catalog.Newspaper;

import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsHubFragment;
import app.publications.ui.SearchFragment;

import homefeed.BookmarksFeedProvider;
import homefeed.TtsLanguageApplier;

import app.di3.PressReaderApp;

import app.oblanex.AssetPackUtils;

import app.filter2.FilterSource;
import app.filter2.SearchViewModel2;

import app.connection.Period;
import app.connection.Resource;
import app.connection.SubscriptionState;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function0;

import app.runtime.GridSpanCalculator;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks.SessionActivity;
import app.collection.CollectionFragment;
import app.feed2.TypedItem;
import app.display.AppUtils;
import app.auth.MultiplexedCallback;
import app.decoration.TabletGridItemDecoration;
import app.dialogs.DialogUtils;
import util.BundleUtils;
import util.PaymentActions;
import pricing.PriceFormatter;
import app.reading.article.ImagePicker;
import app.reading.article.LeadImagePicker;
import app.reading.article.TextStyler;
import app.collections2.ArticleAdapter;
import app.payment.PaymentAction;
import app.publications.OemOnboardingFragment;
import app.state.PublicationsMode;
import app.bundles.BundlesPaymentOptionsFragment;
import app.bundles.ClearAndRunAction;
import app.bundles.ResetAction;
import app.bundles.ServiceSelectAction;
import app.articles.ArticleHeaderItem;
import app.events.BundleViewModel;
import app.syrenex.UserBundleProduct;
import app.catalog3.SyncState;
import app.ui.binding.SearchBinding;
import ui.binding2.SettingsBinding;
import app.navigation.Navigator;
import reading.viewmodel.CollectionViewModel;

import androidx.core.content.ContextCompat;

/**
 * One Observer type serves many observation sites. The kind passed with the target picks the
 * branch, so callers create one instance per target and kind pair instead of a separate observer
 * class.
 */
public final class ObserverDispatcher2 implements Observer<Object> {
    /**
     * Selects the branch in onChanged. Cases 0, 1 and 3 through 11 have their own code, and every
     * other value reaches default.
     */
    public final int kind;
    /**
     * Stored as Object and cast in each branch, so a mismatch with kind shows up only when a value
     * is delivered, not at construction.
     */
    public final Object target;

    /**
     * Keeps no state of its own. Each emission fully determines what the chosen branch does to
     * target, apart from objects the target itself caches, such as an adapter or a session.
     */
    @Override
    public final void onChanged(Object value) {
        // Visibility values below are the Android View constants: 0 is VISIBLE, 4 is INVISIBLE
        // (keeps its layout space) and 8 is GONE.
        switch (kind) {
            case 0:
                {
                    // Rebuilds the subscription settings list from a Resource of
                    // BundleViewModel.CompositeViewModel.
                    SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                    Resource resource = (Resource) value;
                    // The loading indicator is bound only for a non-null resource, but the data
                    // container visibility below is updated for null too.
                    if (resource != null) {
                        AppUtils.bindLoadingStatus(resource, ((SettingsBinding) fragment.getBinding()).loadingView, null);
                    }
                    View dataContainer = ((SettingsBinding) fragment.getBinding()).dataContainer;
                    // Shows the data container only once the resource counts as loaded, and
                    // removes it from layout (GONE) otherwise.
                    dataContainer.setVisibility(BundleUtils.isLoaded(resource) ? 0 : 8);
                    // Only a Success rebuilds the rows. Loading, error or null emissions leave
                    // rows from an earlier success in place and change only the visibilities
                    // above.
                    if (resource != null && resource instanceof Resource.Success) {
                        BundleViewModel.CompositeViewModel data = (BundleViewModel.CompositeViewModel) ((Resource.Success) resource).data;
                        BundleViewModel viewModel = fragment.viewModel;
                        // Lateinit-style guard. Reading viewModel before it is set throws
                        // UninitializedPropertyAccessException instead of a plain
                        // NullPointerException.
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        Service currentService = viewModel.currentService;
                        // Without a current service the whole rebuild is skipped, so the old rows
                        // stay.
                        if (currentService != null) {
                            SubscriptionState userSubscription = data.userSubscription;
                            Iterable bundleSubscriptions = data.bundleSubscriptions;
                            // A null bundle list is treated as empty, so both partitions below end
                            // up empty.
                            if (bundleSubscriptions == null) {
                                bundleSubscriptions = EmptyList.INSTANCE;
                            }
                            // Clearing the cid-to-switch map and the list layout first means a
                            // repeated Success does not duplicate blocks or keep switches that
                            // belong to removed rows.
                            fragment.switchViews.clear();
                            ((SettingsBinding) fragment.getBinding()).subscriptionListLayout.removeAllViews();
                            boolean hasUserSubscription = userSubscription != null;
                            Iterable activeItems;
                            if (userSubscription != null) {
                                activeItems = userSubscription.getActiveItems();
                            } else {
                                activeItems = EmptyList.INSTANCE;
                            }
                            // Bundles without a matching active item get a block of their own.
                            ArrayList unmatchedBundles = new ArrayList<>();
                            // For each bundle pair, this searches the active items for a SyncState
                            // whose name equals the bundle name; the first hit ends the search.
                            // Example: bundles A and B with one active item named B gives
                            // unmatched [A], while B goes to the matched list below.
                            for (Object item : bundleSubscriptions) {
                                Pair pair = (Pair) item;
                                Iterator iterator = activeItems.iterator();
                                Object match = null;
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    if (Intrinsics.areEqual(((SyncState) next).name, ((Bundle) pair.getSecond()).getName())) {
                                        match = next;
                                        break;
                                    }
                                }
                                if (match == null) {
                                    unmatchedBundles.add(item);
                                }
                            }
                            // The matched list is the complement of unmatched. It uses Pair
                            // equality through contains, so equal duplicate pairs always land on
                            // the same side.
                            ArrayList matchedBundles = new ArrayList<>();
                            for (Object item : bundleSubscriptions) {
                                if (!unmatchedBundles.contains((Pair) item)) {
                                    matchedBundles.add(item);
                                }
                            }
                            // A trial block is wanted only when at least one bundle matched an
                            // active item and the user subscription reports subscribed. Example:
                            // matched [B], subscription present and subscribed gives showTrial
                            // true.
                            boolean showTrial = !matchedBundles.isEmpty() && userSubscription != null && userSubscription.isSubscribed();
                            // Any of the three block kinds makes the list visible. With none, only
                            // the empty-state text is shown.
                            boolean hasSubscriptions = hasUserSubscription || !unmatchedBundles.isEmpty() || showTrial;
                            View subscriptionListLayout = ((SettingsBinding) fragment.getBinding()).subscriptionListLayout;
                            subscriptionListLayout.setVisibility(hasSubscriptions ? 0 : 8);
                            View noSubscriptionsText = ((SettingsBinding) fragment.getBinding()).noSubscriptionsText;
                            // Always the opposite of the list layout, so exactly one of the two is
                            // visible.
                            noSubscriptionsText.setVisibility(!hasSubscriptions ? 0 : 8);
                            // First block: the user's own subscription. Its title is the country,
                            // or "" when the country is null.
                            if (hasUserSubscription) {
                                LinearLayout parent = ((SettingsBinding) fragment.getBinding()).subscriptionListLayout;
                                if (userSubscription != null) {
                                    Context context = parent.getContext();
                                    SettingsBlockView productView = new SettingsBlockView(context);
                                    // The subscription counts as active when it has active items
                                    // or remaining credits. This flag feeds both the subtitle and
                                    // the billing row.
                                    boolean active = userSubscription.hasActiveItems() || userSubscription.hasCredits;
                                    String country = userSubscription.country;
                                    String title = country == null ? "" : country;
                                    String subtitle = fragment.getSubtitle(userSubscription.primary, active);
                                    productView.addView(fragment.createTitleRow(title, subtitle, productView.getContext()));
                                    Date expiryDate;
                                    // An expiry row appears only for unpaid subscriptions with a
                                    // non-null expiry date; for paid ones it is always omitted.
                                    if (!userSubscription.paid) {
                                        expiryDate = userSubscription.expiryDate;
                                    } else {
                                        expiryDate = null;
                                    }
                                    if (expiryDate != null) {
                                        productView.addView(fragment.createBillingRow(expiryDate, active, productView.getContext()));
                                    }
                                    BundleViewModel bundleViewModel = fragment.viewModel;
                                    if (bundleViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    Service service = bundleViewModel.currentService;
                                    // The manage action appears only for a registered user, and
                                    // only when the configuration enables subscription management.
                                    if (service != null && service.isRegisteredUser() && bundleViewModel.config.settingsOptions.subscriptionManagementEnabled) {
                                        SettingsActionView manageView = new SettingsActionView(productView.getContext());
                                        manageView.getName().setText(R.string.subscription_manage);
                                        manageView.setOnClickListener(new com.appboy.ui.inappmessage.d_2(fragment, 3));
                                        productView.addView(manageView);
                                    }
                                    // The margin is applied before the block is attached, so its
                                    // layout params are in place when the parent first lays it
                                    // out.
                                    fragment.applyBlockMargin(productView);
                                    parent.addView(productView);
                                }
                            }
                            // Second group: one block per bundle that had no matching active item,
                            // each with a title row, optional titles, plan, price and billing
                            // rows, optional switch and open actions, and a cancel action.
                            for (Pair pair : (ArrayList<Pair>) unmatchedBundles) {
                                LinearLayout parent = ((SettingsBinding) fragment.getBinding()).subscriptionListLayout;
                                Context context = parent.getContext();
                                SettingsBlockView productView = new SettingsBlockView(context);
                                UserBundleProduct product = (UserBundleProduct) pair.getFirst();
                                Bundle bundle = (Bundle) pair.getSecond();
                                // The list of newspaper titles is shown only for a paid bundle
                                // that is not a prepaid issue-date list, does not cover all cids
                                // and has more than one item. Example: a paid 3-item bundle gives
                                // a titles row.
                                boolean showTitles = !bundle.isFree() && !bundle.isPrepaidIssueDateList() && !bundle.getHasAllCids() && product.bundleItems.size() > 1;
                                // Single-title mode needs a free, non-prepaid bundle whose product
                                // holds exactly one item. That is why first() on bundleItems in
                                // this mode cannot hit an empty list.
                                boolean singleTitle = bundle.isFree() && !bundle.isPrepaidIssueDateList() && product.bundleItems.size() == 1;
                                String title;
                                // In single-title mode the block is named after its one item;
                                // otherwise it uses the bundle product name.
                                if (singleTitle) {
                                    title = CollectionsKt.first(product.bundleItems).title;
                                } else {
                                    title = product.bundleProduct.name;
                                }
                                String subtitle;
                                if (singleTitle) {
                                    Newspaper firstItem = (Newspaper) CollectionsKt.firstOrNull(bundle.getItems());
                                    // The periodicity subtitle is used only when the bundle's
                                    // first newspaper has a periodicity. It is then read from the
                                    // bundle newspaper whose cid equals the product's single item
                                    // cid; with no such newspaper the subtitle is null.
                                    if ((firstItem != null ? firstItem.getPeriodicity() : null) != null) {
                                        Iterator iterator = bundle.getItems().iterator();
                                        Newspaper matching = null;
                                        while (iterator.hasNext()) {
                                            Object next = iterator.next();
                                            if (Intrinsics.areEqual(((Newspaper) next).cid, CollectionsKt.first(product.bundleItems).cid)) {
                                                matching = (Newspaper) next;
                                                break;
                                            }
                                        }
                                        if (matching != null) {
                                            Period periodicity = matching.getPeriodicity();
                                            Context requireContext = fragment.requireContext();
                                            // Builds the capitalized periodicity text, a space,
                                            // then the localized issues string.
                                            subtitle = fragment.capitalize(periodicity.toString(requireContext)) + " " + fragment.getString(R.string.issues);
                                        } else {
                                            subtitle = null;
                                        }
                                    } else {
                                        // The fallback subtitle is computed from whether the
                                        // bundle covers all cids, with active passed as false.
                                        subtitle = fragment.getSubtitle(bundle.getHasAllCids(), false);
                                    }
                                } else {
                                    subtitle = fragment.getSubtitle(bundle.getHasAllCids(), false);
                                }
                                // A null product or item name becomes "" so the title row always
                                // receives a string.
                                if (title == null) {
                                    title = "";
                                }
                                productView.addView(fragment.createTitleRow(title, subtitle, productView.getContext()));
                                if (showTitles) {
                                    // Newspapers without a title are skipped, so the joined list
                                    // can be shorter than the bundle.
                                    ArrayList items = bundle.getItems();
                                    ArrayList titles = new ArrayList<>();
                                    for (Newspaper newspaper : (ArrayList<Newspaper>) items) {
                                        String newspaperTitle = newspaper.title;
                                        if (newspaperTitle != null) {
                                            titles.add(newspaperTitle);
                                        }
                                    }
                                    SettingsPropertyView titlesView = new SettingsPropertyView(productView.getContext());
                                    titlesView.getName().setText(R.string.subscription_titles_header);
                                    // Every join option keeps its default: ", " between titles.
                                    titlesView.getValue().setText(CollectionsKt.joinToString(titles, ", ", "", "", -1, "...", null));
                                    productView.addView(titlesView);
                                }
                                // The plan row is always added, showing the bundle period type
                                // capitalized.
                                Period periodType = bundle.getPeriodType();
                                SettingsPropertyView planView = new SettingsPropertyView(productView.getContext());
                                planView.getName().setText(R.string.subscription_plan_header);
                                TextView planValue = planView.getValue();
                                planValue.setText(fragment.capitalize(periodType.toString(productView.getContext())));
                                productView.addView(planView);
                                String price;
                                // In single-title mode the price comes from the bundle info whose
                                // cid matches the single item, formatted with the bundle display
                                // name; with no such info there is no price row.
                                if (singleTitle) {
                                    Iterator iterator = bundle.getInfos().iterator();
                                    NewspaperBundleInfo info = null;
                                    while (iterator.hasNext()) {
                                        Object next = iterator.next();
                                        if (Intrinsics.areEqual(((NewspaperBundleInfo) next).cid, CollectionsKt.first(product.bundleItems).cid)) {
                                            info = (NewspaperBundleInfo) next;
                                            break;
                                        }
                                    }
                                    if (info != null) {
                                        String displayName = bundle.getDisplayName();
                                        price = PriceFormatter.formatter.format(info.getPrice(), displayName);
                                    } else {
                                        price = null;
                                    }
                                } else if (bundle.getPrice() != 0.0F && bundle.price != null) {
                                    price = bundle.getExtra();
                                    if (price == null) {
                                        price = PriceFormatter.formatter.format(bundle.getPrice(), bundle.getDisplayName());
                                    }
                                } else {
                                    price = null;
                                }
                                // A null price leaves out the price row entirely rather than
                                // showing an empty value.
                                if (price != null) {
                                    SettingsPropertyView priceView = new SettingsPropertyView(productView.getContext());
                                    priceView.getName().setText(R.string.price);
                                    priceView.getValue().setText(price);
                                    productView.addView(priceView);
                                }
                                // The renewal date row is passed active false, unlike the trial
                                // block below, which passes true.
                                Date renewDate = product.renewDate;
                                if (renewDate != null) {
                                    productView.addView(fragment.createBillingRow(renewDate, false, productView.getContext()));
                                }
                                // Single-title blocks get an auto-download switch and an open
                                // action, both bound to the one newspaper.
                                if (singleTitle) {
                                    Newspaper item = CollectionsKt.first(product.bundleItems);
                                    SettingsSwitchView switchView = new SettingsSwitchView(productView.getContext());
                                    HashMap<String, SettingsSwitchView> switchViews = fragment.switchViews;
                                    String cid = item.cid;
                                    // Registers the switch under the newspaper cid so code holding
                                    // the cid can find it. A second block with the same cid
                                    // replaces the earlier entry.
                                    switchViews.put(cid, switchView);
                                    switchView.getName().setText(R.string.subscription_auto_download_header);
                                    SwitchCompat switchCompat = switchView.getSwitch();
                                    BundleViewModel bundleViewModel = fragment.viewModel;
                                    if (bundleViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    String itemCid = item.cid;
                                    // The initial switch state comes from the view model's
                                    // subscription check for this cid under the current service,
                                    // which was already checked for null above.
                                    fragment.setSwitchChecked(switchCompat, bundleViewModel.hasSubscription(itemCid, currentService.getName()));
                                    switchView.setOnClickListener(new SettingsSwitchClickListener(fragment, item, currentService, switchView));
                                    productView.addView(switchView);
                                    SettingsActionView openView = new SettingsActionView(productView.getContext());
                                    openView.getName().setText(R.string.subscription_open_title);
                                    openView.setOnClickListener(new ViewClickHandler(fragment, item, 0));
                                    productView.addView(openView);
                                }
                                // Every bundle block, single-title or not, ends with a cancel
                                // action drawn in the red settings action color.
                                SettingsActionView cancelView = new SettingsActionView(productView.getContext());
                                cancelView.getName().setText(R.string.subscription_cancel);
                                TextView cancelName = cancelView.getName();
                                Context cancelContext = cancelView.getContext();
                                cancelName.setTextColor(ContextCompat.getColor(cancelContext, R.color.settings_action_red));
                                cancelView.setOnClickListener(new ActionClickListener(fragment, productView, product, 0));
                                productView.addView(cancelView);
                                fragment.applyBlockMargin(productView);
                                parent.addView(productView);
                            }
                            // Last group: one trial block for the first matched bundle. The null
                            // check repeats what showTrial already required and lets the fields
                            // below be read directly.
                            if (showTrial && userSubscription != null) {
                                Pair pair = (Pair) CollectionsKt.first(matchedBundles);
                                LinearLayout parent = ((SettingsBinding) fragment.getBinding()).subscriptionListLayout;
                                Context context = parent.getContext();
                                SettingsBlockView trialBundleView = new SettingsBlockView(context);
                                String productTitle = ((UserBundleProduct) pair.getFirst()).bundleProduct.name;
                                // The subtitle is requested as not covering all cids and as
                                // active.
                                String subtitle = fragment.getSubtitle(false, true);
                                String title = productTitle == null ? "" : productTitle;
                                trialBundleView.addView(fragment.createTitleRow(title, subtitle, trialBundleView.getContext()));
                                Date expiryDate;
                                // As in the user block, the expiry row appears only for an unpaid
                                // subscription with an expiry date, but here it is always marked
                                // active.
                                if (!userSubscription.paid) {
                                    expiryDate = userSubscription.expiryDate;
                                } else {
                                    expiryDate = null;
                                }
                                if (expiryDate != null) {
                                    trialBundleView.addView(fragment.createBillingRow(expiryDate, true, parent.getContext()));
                                }
                                fragment.applyBlockMargin(trialBundleView);
                                parent.addView(trialBundleView);
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Prepares the collection recycler once a Success with a String payload
                    // arrives, creating the adapter only the first time.
                    CollectionFragment fragment = (CollectionFragment) target;
                    Resource resource = (Resource) value;
                    CollectionFragment.Companion companion = CollectionFragment.companion;
                    if (resource != null) {
                        View view = fragment.getView();
                        // A fragment without a view skips everything, including the loading
                        // status, so emissions after the view is destroyed touch no widgets.
                        if (view != null) {
                            AppUtils.bindLoadingStatus(resource, fragment.loadingStatusView, null);
                            if (resource instanceof Resource.Success) {
                                String data = (String) ((Resource.Success) resource).data;
                                RecyclerView recyclerView = fragment.recyclerView;
                                if (recyclerView != null) {
                                    Context context = view.getContext();
                                    // The adapter and its page source are built only on the first
                                    // Success. Later emissions reuse them, and the string data
                                    // from later emissions is not passed on here.
                                    if (fragment.adapter == null) {
                                        Service service = androidx.recyclerview.widget.g_2.a();
                                        CollectionViewModel viewModel = fragment.viewModel;
                                        if (viewModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
                                        Collection collection = viewModel.collection;
                                        // The page source is stored on the fragment and then read
                                        // back, so the adapter and the fragment refer to the same
                                        // provider.
                                        BookmarksFeedProvider pageSource = fragment.pageSource = new BookmarksFeedProvider(service, data, collection);
                                        pageSource.addArticleListener(new TtsLanguageApplier(context));
                                        boolean useLegacyLayout = fragment.useLegacyLayout;
                                        BookmarksFeedProvider currentPageSource = fragment.pageSource;
                                        // The picker depends on the reading setting: a
                                        // LeadImagePicker when lead images are shown, otherwise a
                                        // plain ImagePicker built with 0, 0.
                                        ImagePicker imagePicker = !fragment.settings.readingSettings.showLeadImage ? new ImagePicker(context, 0, 0) : new LeadImagePicker(context);
                                        fragment.adapter = new CollectionFragment.TopNewsAdapter(useLegacyLayout, fragment, currentPageSource, imagePicker);
                                    }
                                    TypedValue typedValue = new TypedValue();
                                    // Reads the column count resource with reference resolution
                                    // enabled, so typedValue.data holds the resolved integer.
                                    context.getResources().getValue(R.integer.rss_column_count, typedValue, true);
                                    // The decoration gets the resource column count in legacy
                                    // layout and 1 otherwise. The grid span count below always
                                    // uses the resource value.
                                    int columnCount = fragment.useLegacyLayout ? typedValue.data : 1;
                                    // Old decorations are removed first, so repeated emissions do
                                    // not stack spacing from several TabletGridItemDecoration
                                    // instances.
                                    AppUtils.clearItemDecorations(recyclerView);
                                    recyclerView.addItemDecoration(new TabletGridItemDecoration(columnCount));
                                    Toolbar toolbar = fragment.toolbar;
                                    if (toolbar != null) {
                                        recyclerView.addOnScrollListener(new CollectionFragment.ToolbarScrollListener(toolbar));
                                    }
                                    int spanCount = typedValue.data;
                                    GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
                                    CollectionFragment.TopNewsAdapter adapter = fragment.adapter;
                                    if (adapter != null) {
                                        // The span lookup is derived from the layout mode, the
                                        // adapter and the resource column count, so the item
                                        // widths match the grid built just above.
                                        layoutManager.setSpanSizeLookup(GridSpanCalculator.createSpanSizeLookup(fragment.useLegacyLayout, adapter, typedValue.data));
                                    }
                                    // The layout manager is set before the adapter, so the
                                    // adapter's first layout pass uses the new grid.
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(fragment.adapter);
                                    ArticleAdapter articleAdapter = fragment.adapter;
                                    if (articleAdapter != null) {
                                        Context viewContext = view.getContext();
                                        // Sets the picker from the lead-image setting, the same way
                                        // as when the adapter was created.
                                        articleAdapter.setContentProvider(!fragment.settings.readingSettings.showLeadImage ? new ImagePicker(viewContext, 0, 0) : new LeadImagePicker(viewContext));
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Switches the onboarding screen between browse mode and search mode when the
                    // publications mode changes. The mode value itself is not read; the fragment
                    // reports search mode.
                    OemOnboardingFragment fragment = (OemOnboardingFragment) target;
                    PublicationsMode mode = (PublicationsMode) value;
                    OemOnboardingFragment.Companion companion = OemOnboardingFragment.Companion;
                    RecyclerView gridView = fragment.gridView;
                    // Does nothing until the grid view exists, so early emissions before view
                    // creation are ignored.
                    if (gridView != null) {
                        fragment.updateViewVisibility();
                        boolean searchMode = fragment.isSearchMode();
                        // Entering search mode focuses the search field; leaving it hides the
                        // keyboard.
                        if (searchMode) {
                            SearchView searchView = fragment.searchView;
                            if (searchView != null) {
                                searchView.requestSearchFocus();
                            }
                        } else {
                            SearchView searchView = fragment.searchView;
                            if (searchView != null) {
                                searchView.hideKeyboard();
                            }
                        }
                        Integer toolbarHeight = null;
                        View toolbar = fragment.toolbar;
                        if (toolbar != null) {
                            toolbarHeight = toolbar.getHeight();
                        }
                        // In search mode, or when no toolbar exists, the fraction is fixed at 1.0.
                        // Otherwise it is computed from the grid's top scroll position against the
                        // toolbar height.
                        fragment.updateToolbarScroll(!searchMode && toolbarHeight != null ? AppUtils.getTopScrollFraction(gridView, toolbarHeight.intValue()) : 1.0F);
                        // The two grids trade visibility using INVISIBLE, not GONE, so each keeps
                        // its size and scroll state while hidden.
                        gridView.setVisibility(searchMode ? 4 : 0);
                        View searchGridView = fragment.searchGridView;
                        if (searchGridView != null) {
                            searchGridView.setVisibility(!searchMode ? 4 : 0);
                        }
                    }
                    return;
                }
            case 4:
                {
                    // Turns each payment action emitted by the view model into navigation, dialogs
                    // or issue opening on the payment options fragment. Action types not listed
                    // here are ignored.
                    BundlesPaymentOptionsFragment fragment = (BundlesPaymentOptionsFragment) target;
                    PaymentAction action = (PaymentAction) value;
                    BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
                    if (action instanceof PaymentAction.Finish) {
                        // Finishes the fragment with the action's result code and no extra data.
                        fragment.finishWithResult(((PaymentAction.Finish) action).code, null);
                    } else if (action instanceof PaymentAction.OpenPaymentConfirmation) {
                        fragment.getDialogRouter();
                    } else if (action instanceof PaymentAction.OpenScreen) {
                        PaymentAction.OpenScreen openScreen = (PaymentAction.OpenScreen) action;
                        PaymentAction.PaymentScreen screen = openScreen.screen;
                        // Registration and authorization are delegated to the app navigator;
                        // Confirmation is built here.
                        switch (screen) {
                            case RegisterAccount:
                                PressReaderApp.getInstance().getNavigator().openRegistration(fragment.getDialogRouter(), openScreen.args, openScreen.requestCode);
                                break;
                            case AuthorizeAccount:
                                PressReaderApp.getInstance().getNavigator().openAuthorization(fragment.getDialogRouter(), openScreen.args, openScreen.requestCode);
                                break;
                            case Confirmation:
                                {
                                    Navigator navigator = PressReaderApp.getInstance().getNavigator();
                                    RouterFragment dialogRouter = fragment.getDialogRouter();
                                    android.os.Bundle args = openScreen.args;
                                    int requestCode = openScreen.requestCode;
                                    // A request code of -1 means no result is expected. Any other
                                    // code is stored under "requestForResult", creating the
                                    // arguments bundle if none was given.
                                    if (requestCode != -1) {
                                        if (args == null) {
                                            args = new android.os.Bundle();
                                        }
                                        args.putInt("requestForResult", requestCode);
                                    }
                                    DialogFragment dialogFragment = navigator.fragmentFactory.createReaderPage(args);
                                    // On large screens the page is shown as a dialog in the
                                    // router's child fragment manager under the tag
                                    // "AuthorizationFragment". Otherwise it is added as a child
                                    // fragment. A null router shows nothing in either case.
                                    if (AppUtils.isLargeScreen()) {
                                        if (dialogRouter != null) {
                                            FragmentManager childFragmentManager = dialogRouter.getChildFragmentManager();
                                            if (childFragmentManager == null) {
                                                break;
                                            }
                                            dialogFragment.show(childFragmentManager, "AuthorizationFragment");
                                        }
                                        break;
                                    }
                                    if (dialogRouter != null) {
                                        RouterFragment.addChildFragment(dialogRouter, dialogFragment);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    } else if (action instanceof PaymentAction.OpenAvailableNewspaper) {
                        // Opening or downloading an available newspaper needs the hosting
                        // SessionActivity; without one the action is dropped.
                        SessionActivity activityAsBase = fragment.getActivityAsBase();
                        if (activityAsBase != null) {
                            PaymentActions.openAvailable((PaymentAction.OpenAvailableNewspaper) action, activityAsBase);
                        }
                    } else if (action instanceof PaymentAction.DownloadAvailableNewspaper) {
                        SessionActivity activityAsBase = fragment.getActivityAsBase();
                        if (activityAsBase != null) {
                            PaymentActions.downloadAvailable((PaymentAction.DownloadAvailableNewspaper) action, activityAsBase);
                        }
                    } else if (action instanceof PaymentAction.OpenIssue) {
                        PaymentAction.OpenIssue openIssue = (PaymentAction.OpenIssue) action;
                        SessionActivity activityAsBase = fragment.getActivityAsBase();
                        if (activityAsBase != null) {
                            // The session is created lazily on the first OpenIssue and reused for
                            // later ones.
                            if (fragment.listAdapter == null) {
                                fragment.listAdapter = PressReaderApp.getInstance().createSession(activityAsBase);
                            }
                            IssueOpener opener = null;
                            IssueOpener listAdapter = fragment.listAdapter;
                            if (listAdapter != null) {
                                // Each OpenIssue installs a new purchase callback bound to that
                                // action, replacing the one from any earlier action on the same
                                // session.
                                listAdapter.purchaseCallback = new MultiplexedCallback(openIssue, fragment, 7);
                                opener = listAdapter;
                            }
                            if (opener != null) {
                                PaymentActions.openIssue(openIssue, opener);
                            }
                        }
                    } else if (action instanceof PaymentAction.SelectService) {
                        PaymentAction.SelectService selectService = (PaymentAction.SelectService) action;
                        // The finishing check prevents showing a dialog on a fragment that is
                        // being torn down, where requireActivity could throw.
                        if (!fragment.isFinishing()) {
                            FragmentActivity activity = fragment.requireActivity();
                            AssetPackUtils.showServiceSelectionDialog(activity, selectService.services, new ServiceSelectAction(selectService));
                        }
                    } else if (action instanceof PaymentAction.ShowNetworkError) {
                        PaymentAction.ShowNetworkError showNetworkError = (PaymentAction.ShowNetworkError) action;
                        if (!fragment.isFinishing()) {
                            FragmentActivity activity = fragment.requireActivity();
                            // The network error dialog gets two actions: one clears state and
                            // reruns the failed action, the other resets the fragment.
                            DialogUtils.showNetworkErrorDialog(activity, new ClearAndRunAction(fragment, showNetworkError), new ResetAction(fragment));
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Feeds the publications section of the books search only from a Success;
                    // other states leave the section as it was.
                    BooksFragment fragment = (BooksFragment) target;
                    Resource resource = (Resource) value;
                    if (resource != null && resource instanceof Resource.Success) {
                        fragment.updateSection((List) ((PublicationsSearchResult) ((Resource.Success) resource).data).getNewspapers().getData(),
                                BooksFragment.SearchSection.Publications);
                    }
                    return;
                }
            case 6:
                {
                    // Keeps a publications header and divider at the top of the article search
                    // results, in step with the publications search result.
                    SearchResultsArticlesAdapter adapter = (SearchResultsArticlesAdapter) target;
                    Resource resource = (Resource) value;
                    if (resource instanceof Resource.Success) {
                        java.util.Collection<Newspaper> collection = (java.util.Collection) ((PublicationsSearchResult) ((Resource.Success) resource).data)
                                .getNewspapers().getData();
                        // A null or empty newspaper list removes the section instead of showing an
                        // empty header.
                        if (collection == null || collection.isEmpty()) {
                            adapter.removePublicationsSection();
                        } else {
                            // The header and divider go in at positions 0 and 1 only when they are
                            // not already there, so repeated Success emissions do not stack
                            // headers. headerCount grows by 2 to match.
                            if (!adapter.startsWithPublications()) {
                                LinkedList items = adapter.items;
                                TypedItem.EntryType entryType = TypedItem.EntryType.SEARCH_PUBLICATIONS;
                                TypedItem typedItem = new TypedItem(entryType);
                                items.add(0, new ArticleHeaderItem(typedItem));
                                LinkedList items2 = adapter.items;
                                SearchResultsArticlesView.DividerItem dividerItem = new SearchResultsArticlesView.DividerItem();
                                items2.add(1, new ArticleHeaderItem(dividerItem));
                                adapter.headerCount += 2;
                                // Tells the recycler about exactly the two inserted rows, then
                                // runs the optional after-update hook.
                                adapter.notifyItemRangeInserted(0, 2);
                                Function0<Unit> callback = adapter.afterUpdate;
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }
                            // Called on every non-empty Success, whether or not the header was
                            // just inserted.
                            adapter.addLoadStoriesItem();
                        }
                    } else if (resource instanceof Resource.Error) {
                        adapter.removePublicationsSection();
                    } else if (resource instanceof Resource.Idle) {
                        adapter.removePublicationsSection();
                    }
                    return;
                }
            case 7:
                {
                    // Shows the follow button for true and hides it for false. INVISIBLE keeps its
                    // place in the layout. A null Boolean would throw on unboxing.
                    PublicationDetailsFragment fragment = (PublicationDetailsFragment) target;
                    Boolean isVisible = (Boolean) value;
                    PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
                    View followButton = fragment.followButton;
                    if (followButton != null) {
                        followButton.setVisibility(!isVisible.booleanValue() ? 4 : 0);
                    }
                    return;
                }
            case 8:
                {
                    // Refreshes the hub toolbar from the new filter data, passing only the
                    // top-level filters.
                    PublicationsHubFragment fragment = (PublicationsHubFragment) target;
                    FilterSource.FilterData filters = (FilterSource.FilterData) value;
                    PublicationsHubFragment.Companion companion = PublicationsHubFragment.companion;
                    fragment.updateToolbar(filters.topLevelFilters, false);
                    return;
                }
            case 9:
                {
                    // Switches the search screen between suggestions and results depending on
                    // whether results should be visible.
                    SearchFragment fragment = (SearchFragment) target;
                    Boolean isVisible = (Boolean) value;
                    SearchViewModel2 viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    BooksFragment.SearchSection tab = viewModel.pagedBooksEvents.getValue();
                    // A selected tab other than All keeps the tab layout visible even while
                    // results are hidden. A null tab counts as no selection.
                    boolean hasSelectedTab = tab != null && tab != BooksFragment.SearchSection.All;
                    View tabLayout = fragment.getBinding().searchResultsTabLayout;
                    tabLayout.setVisibility(isVisible.booleanValue() || hasSelectedTab ? 0 : 8);
                    View viewPager = fragment.getBinding().viewPager;
                    // The pager and the suggestions view always have opposite visibility.
                    viewPager.setVisibility(isVisible.booleanValue() ? 0 : 8);
                    View suggestionsView = fragment.getBinding().searchSuggestionsView;
                    suggestionsView.setVisibility(isVisible.booleanValue() ? 8 : 0);
                    return;
                }
            case 10:
                {
                    // Mirrors the article search loading state into the status view, labelled with
                    // the searching string.
                    SearchResultsArticlesView view = (SearchResultsArticlesView) target;
                    Resource resource = (Resource) value;
                    SearchResultsArticlesView.ThemeHelper themeHelper = SearchResultsArticlesView.ThemeHelper;
                    // A null resource leaves the status view unchanged, and no lateinit check
                    // happens in that case.
                    if (resource != null) {
                        SearchResultsAllStatusView loadingStatusView = view.loadingStatusView;
                        if (loadingStatusView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                            throw null;
                        }
                        AppUtils.bindLoadingStatus(resource, loadingStatusView, view.getContext().getResources().getString(R.string.searching));
                    }
                    return;
                }
            case 11:
                {
                    // Sends the interests list to the adapter, or an empty list when the resource
                    // or its data is null, so the previous interests are cleared.
                    SearchResultsInterestsView view = (SearchResultsInterestsView) target;
                    Resource resource = (Resource) value;
                    InterestAdapter adapter = view.adapter;
                    // Without an adapter the update is dropped, not queued.
                    if (adapter != null) {
                        List list;
                        if (resource == null || (list = (List) resource.getData()) == null) {
                            list = EmptyList.INSTANCE;
                        }
                        InterestAdapter.Companion.submitInterests(adapter, list);
                    }
                    return;
                }
            default:
                {
                    // Any kind not matched above lands here and expects an ArticleDetailsView
                    // target.
                    ArticleDetailsView articleDetailsView = (ArticleDetailsView) target;
                    TextStyler.TextScaleChanged textScaleChanged = (TextStyler.TextScaleChanged) value;
                    ColorDrawable defaultTint = ArticleDetailsView.DEFAULT_TINT;
                    // The text scale event is only a trigger. Its contents are not read, and all
                    // styles are reapplied from the view's current settings.
                    articleDetailsView.applyTextStyles();
                    return;
                }
        }
    }

    /**
     * The target comes before kind here, the reverse of the field order above.
     */
    public ObserverDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
