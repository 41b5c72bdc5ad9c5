/*
 * Each instance handles one click by running one of nineteen numbered branches (0 to 18) or a
 * default branch, chosen by a. Each branch casts the captured objects b and c to the types it
 * expects and passes them on to a listener, adapter, fragment, view model or navigator. A caller
 * builds one instance per bound view with a target, an argument and an action number, and nothing
 * else is kept between clicks. The casts are unchecked, so passing objects whose types do not
 * match the chosen number fails with ClassCastException only when the view is clicked.
 */
package com.appboy.ui.widget;

import accounts.AccountDetailsFragment;
import app.catalog.ui.BookCategoryAdapter;
import app.catalog.ui.SearchSuggestionsAdapter;
import app.analytics2.CompositeAnalyticsTracker;
import app.di3.PressReaderApp;
import app.article.view.ArticleBookmarkViewHolder;
import app.article.view.ArticleViewHelper;
import app.authorization.ui.AuthorizationFragment;
import app.authorization.ui.FieldSubmitListener;
import app.payment.PaymentViewModel;
import ui.binding2.AuthorizationFormBinding;
import ui.binding2.ScreenBinding;
import app.image.BundleOptionsBinder;
import app.catalog.SearchItem;
import app.channels.model.ChannelItem;
import oem.channels.ChannelsAdapter;
import app.dispatch.TaskDispatcher;
import app.display.AppUtils;
import app.download.NewspaperCardItem;
import app.feed2.ArticleItem;
import app.issue.FilterListAdapter;
import articles.events.HomeFeedListener;
import app.issue2.Article;
import app.issue2.MediaItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.Navigator;
import app.discussion.Bookmark;
import app.discussion.Issue;
import articlepreview.ImageContainerHolder;
import app.service.PaymentOptionsFragment;
import app.ralraro.SectionFlowFragment;
import app.fragments.NavBarTabs;
import app.tasks.TaskRunnable;
import app.translation.LanguagePair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.activity.k_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.appboy.models.cards.CaptionedImageCard;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.ImageGalleryFragment;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.view.PublicationListItemView;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.Objects;
import timber.log.Timber;

/**
 * All state is final and set once in the constructor, so an instance always runs the same branch
 * with the same two objects for every click it receives.
 */
public final class b_2 implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int a;
    /**
     * First captured object; its expected type depends on a, for example an adapter in case 12, a
     * fragment in case 10 or a plain view in case 0.
     */
    public final Object b;
    /**
     * Second captured object, often the item or model that was bound; case 6 never reads it, so
     * any value works there.
     */
    public final Object c;

    @Override
    public final void onClick(View view) {
        // Any value outside 0 to 18 reaches the default branch instead of being rejected, so a
        // wrong action number silently runs the thumbnail binding.
        switch (this.a) {
            default: {
                // Binds the clicked view to the card model through the thumbnail view's context;
                // case 13 makes the same call with a list item view's context.
                NewspaperCardItem model = (NewspaperCardItem)this.b;
                ThumbnailView thumbnailView = (ThumbnailView)this.c;
                ThumbnailView.Companion companion = ThumbnailView.Companion;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(thumbnailView, "this$0");
                Context context = thumbnailView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                model.bindView(context, view, false);
                break;
            }
            case 18: {
                // Hands the row's language pair to the caller-supplied delete function; this
                // listener removes nothing itself, so the function decides what deleting means.
                Function1 onDelete = (Function1)this.b;
                LanguagePair autoTranslationLanguagePair = (LanguagePair)this.c;
                int n = AutoTranslationPairSettingsView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(onDelete, "$onDelete");
                Intrinsics.checkNotNullParameter(autoTranslationLanguagePair, "$autoTranslationLanguagePair");
                onDelete.invoke(autoTranslationLanguagePair);
                break;
            }
            case 17: {
                // Forwards the story and the clicked view without any null check first, so a null
                // listener or article reaches onStoryShown as is.
                RelatedStoriesView.StoryListener listener = (RelatedStoriesView.StoryListener)this.b;
                Article article = (Article)this.c;
                int n = RelatedStoriesView.UNSET;
                listener.onStoryShown(article, view);
                break;
            }
            case 16: {
                HomeFeedListener listener = (HomeFeedListener)this.b;
                ArticleItem model = (ArticleItem)this.c;
                ImageContainerHolder.ImageContainerHolderCreator imageContainerHolderCreator = ImageContainerHolder.creator;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(model, "$model");
                // Shares the article wrapped by the feed item, not the item itself.
                listener.onArticleShare(model.article);
                break;
            }
            case 15: {
                Bookmark pageSet = (Bookmark)this.b;
                HomeFeedListener listener = (HomeFeedListener)this.c;
                ArticleBookmarkViewHolder.ArticleBookmarkFactory articleBookmarkFactory = ArticleBookmarkViewHolder.FACTORY;
                Intrinsics.checkNotNullParameter(pageSet, "$pageSet");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // Only the first entry of the bookmark's page list is used; an empty list, a
                // missing field, a failed cast or an unparsable date throws, and the catch logs it
                // at debug level without selecting anything.
                try {
                    Issue issue = (Issue)pageSet.pages.get(0);
                    NewspaperInfo newspaperInfo = new NewspaperInfo();
                    newspaperInfo.name = issue.cid;
                    // The compact date string is parsed here, which can throw, so this line is why
                    // the block sits inside the try.
                    newspaperInfo.date = Issue.compactDateFormat.parse(issue.issueDateCompact);
                    newspaperInfo.pageCount = issue.pageNumber;
                    // The listener runs only after name, date and page count are all filled, so it
                    // never gets a partly built info.
                    listener.onNewspaperSelected(newspaperInfo);
                    break;
                } catch (Exception e) {
                    // The click then has no visible effect; the exception is only logged.
                    Timber.Forest.d(e);
                    break;
                }
            }
            case 14: {
                HomeFeedListener listener = (HomeFeedListener)this.b;
                Article article = (Article)this.c;
                ArticleViewHelper articleViewHelper = ArticleViewHelper.INSTANCE;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(article, "$article");
                // Calls the tag handler with null as the second argument, so only the article is
                // supplied.
                listener.onArticleTagClick(article, null);
                break;
            }
            case 13: {
                NewspaperCardItem model = (NewspaperCardItem)this.b;
                PublicationListItemView itemView = (PublicationListItemView)this.c;
                int n = PublicationListItemView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(itemView, "this$0");
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // Same binding as the default branch, but with the list item view's context
                // instead of the thumbnail's.
                model.bindView(context, view, false);
                break;
            }
            case 12: {
                SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter)this.b;
                SearchItem suggestion = (SearchItem)this.c;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(suggestion, "$suggestion");
                // The adapter's listener may be null, in which case the click is ignored.
                SearchSuggestionsAdapter.SuggestionListener suggestionListener = adapter.listener;
                if (suggestionListener != null) {
                    // Casts to NamedItem without checking, so only named items may be bound here;
                    // the flag is true just for history items, e.g. a history entry named "abc"
                    // yields ("abc", true).
                    suggestionListener.onSuggestionSelected(((SearchItem.NamedItem)suggestion).getName(), suggestion instanceof SearchItem.HistoryItem);
                    break;
                }
                break;
            }
            case 11: {
                BookCategoryAdapter adapter = (BookCategoryAdapter)this.b;
                BookCategory bookCategory = (BookCategory)this.c;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(bookCategory, "$bookCategory");
                BookCategoryAdapter.OnBookCategoryClickListener onBookCategoryClickListener = adapter.listener;
                if (onBookCategoryClickListener != null) {
                    // The adapter's filter is read at click time, so a filter changed after
                    // binding is the one sent with the category.
                    onBookCategoryClickListener.onCategoryClick(bookCategory, adapter.filter);
                    break;
                }
                break;
            }
            case 10: {
                PaymentOptionsFragment fragment = (PaymentOptionsFragment)this.b;
                IapProduct product = (IapProduct)this.c;
                int n = PaymentOptionsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Errors from the view model or from requireActivity, which throws when the
                // fragment is not attached, are caught and logged at debug level, so a click
                // during teardown does nothing.
                try {
                    PaymentViewModel vm = fragment.getViewModel();
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    // The product is checked only here, after the activity lookup, not on entry
                    // like the fragment.
                    Intrinsics.checkNotNullExpressionValue(product, "product");
                    vm.launchBillingFlow(activity, product);
                    break;
                } catch (Exception e) {
                    Timber.Forest.d(e);
                    break;
                }
            }
            case 9: {
                BundleOptionsBinder binder = (BundleOptionsBinder)this.b;
                com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle = (com.evsanor.pressreader.android.core.catalog.bundles.Bundle)this.c;
                Intrinsics.checkNotNullParameter(binder, "this$0");
                Intrinsics.checkNotNullParameter(bundle, "$bundle");
                // With no actions listener set on the binder, the click does nothing.
                BundleOptionsBinder.BundleActions bundleActions = binder.listener;
                if (bundleActions != null) {
                    bundleActions.onBundleClicked(bundle);
                    break;
                }
                break;
            }
            case 8: {
                NavBarTabs tabs = (NavBarTabs)this.b;
                RouterFragment currentFragment = (RouterFragment)this.c;
                Intrinsics.checkNotNullParameter(tabs, "this$0");
                // Passes the fragment captured when this listener was built, not whichever
                // fragment is current at click time.
                tabs.navigation.onHomeOpened(currentFragment);
                break;
            }
            case 7: {
                ChannelsAdapter adapter = (ChannelsAdapter)this.b;
                ChannelItem data = (ChannelItem)this.c;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ChannelsAdapter.OnItemClickListener itemClickListener = adapter.itemClickListener;
                if (itemClickListener != null) {
                    // Unchecked cast: data must be a NewspaperItem, and its value, not the item,
                    // is passed on.
                    itemClickListener.onItemClick(((ChannelItem.NewspaperItem)data).value);
                    break;
                }
                break;
            }
            case 6: {
                FilterListAdapter adapter = (FilterListAdapter)this.b;
                // The pressed state is set before the listener check, so it is set even when no
                // listener is attached.
                view.setPressed(true);
                FilterListAdapter.OnFilterClickListener onFilterClickListener = adapter.listener;
                if (onFilterClickListener == null) break;
                // Expects the listener to be a TaskDispatcher whose f$0 holds the panel view.
                DownloadedFilterPanelView panelView = (DownloadedFilterPanelView)((TaskDispatcher)onFilterClickListener).f$0;
                int n = DownloadedFilterPanelView.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(panelView, "this$0");
                Intrinsics.throwUninitializedPropertyAccessException("model");
                throw null;
            }
            case 5: {
                View anchor = (View)this.b;
                Fragment fragment = (FlowFragment)this.c;
                int n = FlowFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(anchor, "$this_apply");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Shows an alert with an empty title and the translation disclaimer text, built
                // with the anchor view's context rather than the fragment's.
                PressReaderApp.getInstance().getLicense().buildSimpleAlert(anchor.getContext(), "", fragment.getString(R.string.translation_disclaimer)).show();
                break;
            }
            case 4: {
                View.OnClickListener defaultAction = (View.OnClickListener)this.b;
                SectionFlowFragment fragment = (SectionFlowFragment)this.c;
                int n = SectionFlowFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The optional default action runs first; a null one is simply skipped before the
                // section's entries are dropped.
                if (defaultAction != null) {
                    defaultAction.onClick(view);
                }
                // Both removals use the same section id, so neither a pending nor a cached entry
                // remains for this section afterward.
                fragment.getViewModel().pending.remove(fragment.getSection().sectionId);
                fragment.getViewModel().cache.remove(fragment.getSection().sectionId);
                break;
            }
            case 3: {
                AccountDetailsFragment fragment = (AccountDetailsFragment)this.b;
                UserInfo userInfo = (UserInfo)this.c;
                int n = AccountDetailsFragment.defaultMode;
                Objects.requireNonNull(fragment);
                // A configured change-password URL takes precedence: when it is non-empty it opens
                // in the external web viewer and no fragment is built; isEmpty would throw on a
                // null URL.
                String changePasswordUrl = PressReaderApp.getInstance().getAppConfiguration().urls.changePasswordUrl;
                if (!changePasswordUrl.isEmpty()) {
                    fragment.getPageController().launchExternalWebViewer(fragment.getActivityAsBase(), changePasswordUrl);
                    break;
                }
                Navigator pageController = fragment.getPageController();
                RouterFragment dialogRouter = fragment.getDialogRouter();
                Service service = fragment.service;
                // The arguments carry the service, the user info and the request code 20002 for
                // the created fragment to read.
                Bundle bundle = new Bundle();
                bundle.putParcelable("preferred_service", service);
                bundle.putParcelable("user_info", userInfo);
                bundle.putInt("requestForResult", 20002);
                // The factory result is cast to DialogFragment, so a factory returning another
                // type throws ClassCastException here.
                DialogFragment changePasswordFragment = (DialogFragment) pageController.fragmentFactory.createAboutFragment();
                changePasswordFragment.setArguments(bundle);
                // Tablets show it as a dialog in the router's child fragment manager, other
                // devices push it onto the router; with a null router neither happens and the
                // click has no effect.
                if (AppUtils.isTablet()) {
                    if (dialogRouter != null) {
                        FragmentManager childFragmentManager = dialogRouter.getChildFragmentManager();
                        if (childFragmentManager != null) {
                            changePasswordFragment.show(childFragmentManager, "ChangePasswordFragment");
                        }
                    }
                } else if (dialogRouter != null) {
                    RouterFragment.pushWithDefaults(dialogRouter, changePasswordFragment, null, null, 6, null);
                }
                break;
            }
            case 2: {
                AuthorizationFragment fragment = (AuthorizationFragment)this.b;
                ScreenBinding screen = (ScreenBinding)this.c;
                AuthorizationFragment.Companion companion = AuthorizationFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(screen, "$this_with");
                // A non-blank recovery URL opens in the external viewer and skips the in-app
                // recovery screen entirely.
                String url = fragment.getViewModel().appConfiguration.oemBuildParams.passwordRecoveryUrl;
                if (k_2.isNotBlank(url)) {
                    PressReaderApp.getInstance().getNavigator().launchExternalWebViewer(fragment.requireContext(), url);
                    break;
                }
                // Otherwise the recovery field is prefilled with what the user typed in the login
                // username field, e.g. typing "abc" and tapping the recovery link shows "abc" in
                // the recovery field.
                TextInputLayout forgotPasswordLayout = screen.authorizationRecovery.recoveryUserName;
                TextView textView = forgotPasswordLayout.getEditText();
                if (textView != null) {
                    AuthorizationFormBinding authorizationForm = fragment.authorizationForm;
                    // The form binding must already be set; if it is not, this throws
                    // UninitializedPropertyAccessException instead of copying the text.
                    if (authorizationForm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("authorizationForm");
                        throw null;
                    }
                    EditText editText = authorizationForm.authorizationUserName.getEditText();
                    textView.setText(editText != null ? editText.getText() : null);
                }
                TextView textView2 = forgotPasswordLayout.getEditText();
                if (textView2 != null) {
                    // With the done action, the keyboard's submit key sends the recovery form
                    // through the listener set next.
                    textView2.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                TextView textView3 = forgotPasswordLayout.getEditText();
                if (textView3 != null) {
                    // The submit listener gets both the recovery layout and the fragment, so the
                    // done key is handled by the fragment.
                    textView3.setOnEditorActionListener(new FieldSubmitListener(forgotPasswordLayout, fragment));
                }
                ViewAnimator viewAnimator = screen.viewFlipper;
                // The animations are set before showNext so the switch to the next child slides in
                // from the left.
                viewAnimator.setInAnimation(fragment.requireContext(), R.anim.slide_left_in);
                viewAnimator.setOutAnimation(fragment.requireContext(), R.anim.slide_left_out);
                viewAnimator.showNext();
                break;
            }
            case 1: {
                ImageGalleryFragment gallery = (ImageGalleryFragment)this.b;
                ImageView imageView = (ImageView)this.c;
                ImageGalleryFragment.Companion companion = ImageGalleryFragment.Companion;
                Intrinsics.checkNotNullParameter(gallery, "this$0");
                Intrinsics.checkNotNullParameter(imageView, "$this_apply");
                CompositeAnalyticsTracker compositeAnalyticsTracker = gallery.analytics;
                MediaItem.MediaType mediaType = MediaItem.MediaType.imageGallery;
                String string = gallery.getIssueDate();
                Intrinsics.checkNotNullExpressionValue(string, "issueDate");
                String string2 = gallery.getIssueSlug();
                Intrinsics.checkNotNullExpressionValue(string2, "issueSlug");
                String string3 = gallery.getIssuePage();
                Intrinsics.checkNotNullExpressionValue(string3, "issuePage");
                // Records the restart with the issue date, slug and page before restarting; each
                // getter result must be non-null or its check throws.
                compositeAnalyticsTracker.trackIssueOpen(mediaType, "pauseReStart", string, string2, string3);
                gallery.restartGallery();
                // The readiness check is posted to the image view's handler so it runs after this
                // click returns; getHandler returns null when the view is not attached to a
                // window.
                Handler handler = imageView.getHandler();
                TaskRunnable taskRunnable = gallery.checkReadyRunnable;
                if (taskRunnable != null) {
                    handler.post(taskRunnable);
                    break;
                }
                // Reached only when the gallery's check runnable was never set.
                Intrinsics.throwUninitializedPropertyAccessException("checkReadyRunnable");
                throw null;
            }
            case 0: {
                // Passes the card view, the card and the clicked view to a static helper on the
                // card view class; as the last branch it needs no break.
                CaptionedImageCardView.b((CaptionedImageCardView)this.b, (CaptionedImageCard)this.c, view);
            }
        }
    }

    /**
     * Parameters arrive as target, argument, action but are stored as b, c, a; the caller must
     * match the action number to the casts in that branch.
     */
    public b_2(Object target, Object argument, int actionType) {
        this.a = actionType;
        this.b = target;
        this.c = argument;
    }
}
