/*
 * Runs one of a set of click actions, chosen by the integer kind given at construction, using two
 * bound objects: target, the screen or view that owns the action, and extra, the value the action
 * works on. Values 0 to 11 each have their own case, and every other value, negative ones
 * included, falls to the default branch, which opens the profile of a tweet's author. Each case
 * casts target and extra to the types it expects, so kind, target and extra must agree when the
 * listener is built. A mismatch shows up only as a ClassCastException when the view is clicked.
 * The three final fields are the only state, so one instance can serve repeated clicks.
 */
package app.authorization.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.BaseTweetView;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.oauth.AuthMethod;
import app.observers.CustomerServiceFragment;
import accounts.AccountDetailsFragment;
import accounts.AccountsListFragment;
import accounts.PositiveButtonListener;
import accounts.DismissClickListener;
import app.syrenex.UserBundleProduct;
import ui.preference.PreferenceAdapter;
import app.subscription2.IxnoTorSubscription;
import app.ralraro.TextViewFlowFragment;
import app.ralraro.PublicationPickerCallback;
import app.resources.TranslationLanguages;
import app.translation.TranslatedPopup;
import app.translation.ViewType;
import app.analytics2.AnalyticsTracker;
import app.fragments2.LibrarySeeAllFragment;
import app.reader.views.ThemedPopupWindow;
import app.ui.menu.MenuItem;
import app.ui.menu.RadioMenuAdapter;
import app.api.ActionHandler;
import catalog.loader.CallbackDispatcher;
import app.display.AppUtils;
import app.di3.PressReaderApp;
import app.fragments.TabNavigationMenu;
import app.fragments.NavBarTabs;
import app.catalog.ui.HubCategoryAdapter;
import app.issue2.ImageInfo;
import search2.HotSpotItem;
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding;
import util.BundleUtils;
import timber.log.Timber;
import com.twitter.sdk.android.core.Twitter;
import android.view.ContextThemeWrapper;
import tweets.TweetClickCallback;

/**
 * Shared click listener carrying a second bound value; {@code kind} selects the action.
 */
public final class BoundClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 11 have their own cases, and any other value runs the
     * default tweet-profile branch.
     */
    public final int kind;
    /**
     * Owner of the action, cast differently per case, for example an AuthorizationFragment for
     * kind 0 or a BaseTweetView for the default branch.
     */
    public final Object target;
    /**
     * Second bound value, cast per case, such as the AuthMethod chosen for kind 0 or the Tweet
     * whose author the default branch opens; kind 11 does not read it.
     */
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // If the tweet view has a click callback, that callback handles the click. Otherwise a
            // VIEW intent is started for the author's profile URL, and a failed start is only
            // logged, not thrown.
            default: {
                BaseTweetView baseTweetView = (BaseTweetView) this.target;
                Tweet tweet = (Tweet) this.extra;
                int tweetViewFlags = BaseTweetView.F;
                TweetClickCallback clickCallback = baseTweetView.c;
                if (clickCallback != null) {
                    BundleUtils.profileUrl(tweet.user.screenName);
                    clickCallback.onClick();
                } else {
                    // The URL is built from the author's screen name, so tweet.user must be
                    // non-null on this path or the click throws NullPointerException.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(BundleUtils.profileUrl(tweet.user.screenName)));
                    if (!BundleUtils.safeStartActivity(baseTweetView.getContext(), intent)) {
                        Twitter.getLogger().e("TweetUi", "Activity cannot be found to open URL", null);
                    }
                }
                return;
            }
            case 11: {
                Objects.requireNonNull(((HotSpotItem) this.target).adapter);
                return;
            }
            case 10: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
                ImageInfo imageInfo = (ImageInfo) this.extra;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_TINT;
                // Hands the image info bound as extra to the article view, which opens its link.
                articleDetailsView.openLink(imageInfo);
                return;
            }
            // Builds a radio-style popup from the toolbar's menu items and anchors it at the view
            // bound as extra, not at the clicked view. The shown popup is then stored in the
            // toolbar's pendingState field.
            case 9: {
                PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) this.target;
                View anchor = (View) this.extra;
                int defaultValue = PublicationsListToolbar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(publicationsListToolbar, "this$0");
                ThemedPopupWindow popupWindow = ThemedPopupWindow.create(publicationsListToolbar.getContext());
                popupWindow.setAdapter(new RadioMenuAdapter(publicationsListToolbar.getContext(), publicationsListToolbar.menuItems));
                popupWindow.setAnchorView(anchor);
                popupWindow.show();
                publicationsListToolbar.pendingState = popupWindow;
                return;
            }
            // Sends the bound category and the adapter's current filter to the adapter's listener;
            // with no listener set, the click is ignored.
            case 8: {
                HubCategoryAdapter hubCategoryAdapter = (HubCategoryAdapter) this.target;
                HubItem.Category category = (HubItem.Category) this.extra;
                Intrinsics.checkNotNullParameter(hubCategoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(category, "$category");
                HubCategoryAdapter.OnHubCategoryClickListener listener = hubCategoryAdapter.listener;
                if (listener != null) {
                    listener.onHubCategoryClick(category.getCategory(), hubCategoryAdapter.filter);
                }
                return;
            }
            case 7: {
                // Although the local is typed NavBarTabs, target must be a TabNavigationMenu or
                // the cast fails.
                NavBarTabs navBarTabs = (TabNavigationMenu) this.target;
                RouterFragment routerFragment = (RouterFragment) this.extra;
                Intrinsics.checkNotNullParameter(navBarTabs, "this$0");
                // Asks the tab menu's navigation to open the local store inside the router
                // fragment bound as extra.
                navBarTabs.navigation.openLocalStore(routerFragment);
                return;
            }
            // Shows a two-item popup for a library item: an Edit entry, and a cleanup entry whose
            // description reflects the server's auto-cleanup setting. Each entry's handler is
            // bound to the popup and the library fragment.
            case 6: {
                View itemView = (View) this.target;
                LibrarySeeAllFragment libraryFragment = (LibrarySeeAllFragment) this.extra;
                LibrarySeeAllFragment.Companion companion = LibrarySeeAllFragment.companion;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                ThemedPopupWindow popupWindow = ThemedPopupWindow.create(itemView.getContext());
                ArrayList list = new ArrayList<>();
                MenuItem editItem = new MenuItem(0, R.drawable.i_edit_dark, itemView.getContext().getString(R.string.edit), null,
                        new ActionHandler(popupWindow, libraryFragment, 6));
                editItem.layoutRes = R.layout.menu_list_item_light;
                list.add(editItem);
                MenuItem cleanupItem = new MenuItem(R.drawable.am_removeissues,
                        itemView.getContext().getString(R.string.pref_cleanup), null, false, new CallbackDispatcher(popupWindow, libraryFragment, 5));
                // An auto-cleanup value of -1 shows the cleanup_never text. Any other value is
                // formatted into keep_back_issues; for example, 3 fills that string with 3.
                int backIssuesToKeep = PressReaderApp.getInstance().getServerConfig().getAutoCleanup();
                cleanupItem.description = backIssuesToKeep == -1 ? itemView.getContext().getString(R.string.cleanup_never)
                        : itemView.getContext().getString(R.string.keep_back_issues, Integer.valueOf(backIssuesToKeep));
                cleanupItem.layoutRes = R.layout.menu_list_item_light;
                list.add(cleanupItem);
                popupWindow.setAdapter(new RadioMenuAdapter(itemView.getContext(), list));
                // The popup is anchored to the menu view found by id inside the clicked item, not
                // to the item itself.
                popupWindow.setAnchorView(itemView.findViewById(R.id.menu));
                // The offset is 16 density-independent pixels converted to pixels, and the int
                // cast drops fractions. For example, a density of 1.5 gives 24 px and 2.0 gives 32
                // px.
                popupWindow.setHorizontalOffset((int) (16 * AppUtils.density));
                popupWindow.show();
                return;
            }
            // Opens a translation popup for the text view, bound to the issue's locale and the
            // language bound as extra. The popup is shown next to the fragment's translation
            // badge, and its result is routed through a PublicationPickerCallback on the fragment.
            case 5: {
                TextViewFlowFragment textViewFlowFragment = (TextViewFlowFragment) this.target;
                TranslationLanguages.Language language = (TranslationLanguages.Language) this.extra;
                Intrinsics.checkNotNullParameter(textViewFlowFragment, "this$0");
                // Wrapping the fragment's context in a ContextThemeWrapper makes the popup's views
                // inflate with Theme_Pressreader, whatever theme the fragment's context carries.
                TranslatedPopup translatedPopup = new TranslatedPopup(new ContextThemeWrapper(textViewFlowFragment.getContext(), R.style.Theme_Pressreader));
                translatedPopup.bindTranslation(textViewFlowFragment.getDataProvider().getIssueLocale(), language, ViewType.TEXT_VIEW,
                        AnalyticsTracker.DownloadOrigin.DOWNLOADED_ISSUE, true, new PublicationPickerCallback(textViewFlowFragment));
                TranslationBadgeView translationBadgeView = textViewFlowFragment.getTranslationBadgeView();
                // If the fragment has no translation badge view, this check throws before the
                // popup is shown, because the popup needs that view as its anchor.
                Intrinsics.checkNotNullExpressionValue(translationBadgeView, "translationBadgeView");
                translatedPopup.showNear(translationBadgeView);
                return;
            }
            // Passes the bound subscription item to the adapter's preference listener. When no
            // listener is set, nothing happens and item is not checked for null.
            case 4: {
                PreferenceAdapter preferenceAdapter = (PreferenceAdapter) this.target;
                IxnoTorSubscription item = (IxnoTorSubscription) this.extra;
                Intrinsics.checkNotNullParameter(preferenceAdapter, "this$0");
                PreferenceAdapter.OnPreferenceClickListener listener = preferenceAdapter.listener;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(item, "item");
                    listener.onPreferenceClick(item);
                }
                return;
            }
            // Hands the chosen service to the fragment two levels up, which must implement
            // AccountsHost. A missing parent or grandparent fragment makes this line throw
            // NullPointerException.
            case 3: {
                Fragment accountsFragment = (AccountsListFragment) this.target;
                Service service = (Service) this.extra;
                int firstIndex = AccountsListFragment.FIRST_INDEX;
                ((AccountsListFragment.AccountsHost) accountsFragment.getParentFragment().getParentFragment()).setSelectedService(service);
                return;
            }
            // Asks for confirmation before cancelling a bundle product. Yes runs a
            // PositiveButtonListener bound to the fragment and the product; No uses a shared
            // dismiss listener.
            case 2: {
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                UserBundleProduct product = (UserBundleProduct) this.extra;
                int defaultMode = AccountDetailsFragment.defaultMode;
                AlertDialog.Builder builder = new AlertDialog.Builder(accountDetailsFragment.getContext(),
                        R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.bundle_product_cancel);
                builder.setPositiveButton(R.string.btn_yes, new PositiveButtonListener(accountDetailsFragment, product, 0));
                builder.setNegativeButton(R.string.btn_no, DismissClickListener.cancelStage);
                builder.show();
                return;
            }
            // Opens the phone dialer with the number shown in the customer-service phone view; the
            // DIAL action fills in the number but does not place the call.
            case 1: {
                PrCustomerServiceBinding binding = (PrCustomerServiceBinding) this.target;
                Fragment customerServiceFragment = (CustomerServiceFragment) this.extra;
                CustomerServiceFragment.Factory factory = CustomerServiceFragment.factory;
                Intrinsics.checkNotNullParameter(binding, "$this_initViews");
                Intrinsics.checkNotNullParameter(customerServiceFragment, "this$0");
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.fromParts("tel", binding.customerServicePhone.getText().toString(), null));
                // If no activity is attached, the click does nothing. Any exception from starting
                // the dialer, such as no app handling DIAL, is logged instead of crashing.
                try {
                    Context activity = customerServiceFragment.getActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception exception) {
                    Timber.e(exception);
                }
                return;
            }
            case 0: {
                AuthorizationFragment authorizationFragment = (AuthorizationFragment) this.target;
                AuthMethod provider = (AuthMethod) this.extra;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
                Intrinsics.checkNotNullParameter(provider, "$provider");
                // Hands the sign-in provider bound at construction to the authorization fragment.
                authorizationFragment.onSocialProviderSelected(provider);
                return;
            }
        }
    }

    /**
     * Arguments come in the order target, extra, kind. Nothing is validated here, so type
     * mismatches surface only on click.
     */
    public BoundClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
}
