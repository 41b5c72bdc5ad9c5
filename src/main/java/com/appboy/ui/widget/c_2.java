/*
 * Each instance routes a click to one of eleven numbered branches (0 to 10) or a default branch,
 * chosen by a, using b and c as the captured target and argument, cast per branch. Most branches
 * forward to a listener, adapter, fragment or navigator, while case 2 flips a consent flag and
 * sends it to the server through an RxJava request tied to the fragment's disposables. Any number
 * outside 0 to 10 runs the default branch, which clears a search box. An instance keeps only its
 * three final fields.
 */
package com.appboy.ui.widget;

import about.AboutFragment;
import about.Event;
import about.ViewState;
import accounts.AccountDetailsFragment;
import accounts.RunnableDispatcher;
import app.catalog.ui.CategoryAdapter;
import app.api.AccountApi;
import app.api.SearchApi;
import app.di3.PressReaderApp;
import app.article.view.ArticleViewHolder;
import app.authorization.ui.AuthorizationFragment;
import app.catalog.Category;
import app.feed2.ArticleItem;
import app.books.ResponseHandler;
import articles.events.HomeFeedListener;
import app.issue2.Article;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.Navigator;
import app.oauth.AuthMethod;
import articlepreview.ClickableHolder;
import search2.RecommendationItem;
import app.fragments.NavBarTabs;
import app.translation.TranslatedPopup;

import android.view.View;

import com.appboy.models.cards.ShortNewsCard;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import com.evsanor.pressreader.android.view.SearchView;

import java.util.Objects;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Fields are fixed at construction, so an instance always runs the same branch with the same
 * objects for every click it receives.
 */
public final class c_2 implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int a;
    /**
     * First captured object, usually the owning fragment, adapter or listener; its type depends on
     * a.
     */
    public final Object b;
    /**
     * Second captured object, such as the bound item, a view or a callback, cast per branch.
     */
    public final Object c;

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0: {
                // Passes the card view, the card and the clicked view to a static helper on the
                // card view class.
                ShortNewsCardView.b((ShortNewsCardView)this.b, (ShortNewsCard)this.c, view);
                break;
            }
            case 1: {
                AuthorizationFragment fragment = (AuthorizationFragment)this.b;
                AuthMethod provider = (AuthMethod)this.c;
                AuthorizationFragment.Companion companion = AuthorizationFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(provider, "$provider");
                fragment.onSocialProviderSelected(provider);
                break;
            }
            case 2: {
                AccountDetailsFragment fragment = (AccountDetailsFragment)this.b;
                SettingsCheckBoxView checkBoxView = (SettingsCheckBoxView)this.c;
                // The flag flips and the checkbox updates before the request, so the screen
                // changes at once; e.g. a false flag becomes true and the request sends
                // offersConsent unchanged with newsConsent true.
                fragment.newsConsent = !fragment.newsConsent;
                checkBoxView.getCheckBox().setChecked(fragment.newsConsent);
                CompositeDisposable disposables = fragment.disposables;
                // Results are observed on the Android main thread, so the callbacks can touch
                // views.
                Completable request = AccountApi.updateNotificationSettings(fragment.service, fragment.offersConsent, fragment.newsConsent).observeOn(AndroidSchedulers.mainThread());
                // The first callback receives errors and gets the checkbox; the second runs on
                // completion.
                CallbackCompletableObserver observer = new CallbackCompletableObserver(new ResponseHandler(fragment, checkBoxView, 0), new RunnableDispatcher(fragment, 0));
                request.subscribe(observer);
                // Adding the observer to the fragment's disposables lets it be disposed with them,
                // so a response arriving after disposal is not delivered.
                disposables.add(observer);
                break;
            }
            case 3: {
                TranslatedPopup.TranslatedPopupCallbacks listener = (TranslatedPopup.TranslatedPopupCallbacks)this.b;
                TranslatedPopup popup = (TranslatedPopup)this.c;
                int n = TranslatedPopup.NO_FLAGS;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(popup, "this$0");
                // The listener is told before the popup closes.
                listener.onDismiss();
                popup.dismiss();
                break;
            }
            case 4: {
                NavBarTabs tabs = (NavBarTabs)this.b;
                RouterFragment currentFragment = (RouterFragment)this.c;
                Intrinsics.checkNotNullParameter(tabs, "this$0");
                // Opens the account screen from the fragment captured at construction, not the
                // current one.
                tabs.navigation.openAccount(currentFragment);
                break;
            }
            case 5: {
                CategoryAdapter adapter = (CategoryAdapter)this.b;
                Category cat = (Category)this.c;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(cat, "$cat");
                CategoryAdapter.OnCategoryClickListener onCategoryClickListener = adapter.listener;
                if (onCategoryClickListener != null) {
                    // The adapter's filter is read at click time; a null listener makes the click
                    // a no-op.
                    onCategoryClickListener.onCategoryClick(cat, adapter.filter);
                    break;
                }
                break;
            }
            case 6: {
                HomeFeedListener listener = (HomeFeedListener)this.b;
                Article article = (Article)this.c;
                ArticleViewHolder.Companion companion = ArticleViewHolder.Companion;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(article, "$article");
                listener.onArticleBookmark(article);
                break;
            }
            case 7: {
                HomeFeedListener listener = (HomeFeedListener)this.b;
                ArticleItem model = (ArticleItem)this.c;
                ClickableHolder.ClickableHolderCreator clickableHolderCreator = ClickableHolder.creator;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(model, "$model");
                listener.onArticleShare(model.article);
                break;
            }
            case 8: {
                // Passes the block and its listener to a static login handler on the block class.
                TalveRexBlock.handleLoginAction((TalveRexBlock)this.b, (TalveRexBlock.TalveRexListener)this.c);
                break;
            }
            case 9: {
                RecommendationItem item = (RecommendationItem)this.b;
                SearchApi.Suggestion suggestion = (SearchApi.Suggestion)this.c;
                Objects.requireNonNull(item);
                // Tracks the suggestion text, then writes the same text into the adapter's search
                // view with true as the second argument.
                PressReaderApp.getInstance().analyticsTracker.trackSearch(suggestion.text);
                item.adapter.searchView.setQuery(suggestion.text, true);
                break;
            }
            case 10: {
                AboutFragment fragment = (AboutFragment)this.b;
                ViewState.ConfigurationState state = (ViewState.ConfigurationState)this.c;
                AboutFragment.Companion companion = AboutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(state, "$this_with");
                // Sends the configured links URL to the view model as an event instead of opening
                // it here.
                fragment.getAboutViewModel().handleAction(new Event.OnUrlItemClicked(state.appConfiguration.links.url));
                break;
            }
            default: {
                SearchView searchView = (SearchView)this.b;
                Function0 clickListener = (Function0)this.c;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
                // Focus and text are cleared before the callback runs, so the callback sees an
                // empty search box.
                searchView.clearSearchFocus(true);
                searchView.getSearchEditText().setText("");
                clickListener.invoke();
            }
        }
    }

    /**
     * Parameters arrive as target, argument, action but are stored as b, c, a; the action number
     * must match the casts in its branch.
     */
    public c_2(Object target, Object argument, int actionType) {
        this.a = actionType;
        this.b = target;
        this.c = argument;
    }
}
