package com.appboy.ui.widget;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import accounts.AccountDetailsFragment;
import accounts.RunnableDispatcher;
import app.api.AccountApi;
import app.books.ResponseHandler;
import app.catalog.Country;
import app.catalog.ui.CountryAdapter;
import app.collections2.BookmarkCollectionsAdapter;
import app.feedback.FeedbackLauncher;
import app.fragments2.MoreFragment;
import app.issue2.Article;
import articles.events.HomeFeedListener;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import search2.HistoryItem;
import search2.HistoryEntryItem;

/**
 * Shared click listener like c_2: a picks the handler and b and c carry its two captured values.
 */
public final class d_2 implements View.OnClickListener {
    public final Object b;
    public final Object c;
    public final int a;

    public d_2(Object b, Object c, int a) {
        this.b = b;
        this.c = c;
        this.a = a;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 3: {
                // The offers consent flips and is sent, as the news consent is.
                AccountDetailsFragment fragment = (AccountDetailsFragment) this.b;
                SettingsCheckBoxView checkBoxView = (SettingsCheckBoxView) this.c;
                fragment.offersConsent = !fragment.offersConsent;
                checkBoxView.getCheckBox().setChecked(fragment.offersConsent);
                Completable request = AccountApi.updateNotificationSettings(fragment.service, fragment.offersConsent, fragment.newsConsent).observeOn(AndroidSchedulers.mainThread());
                CallbackCompletableObserver observer = new CallbackCompletableObserver(new ResponseHandler(fragment, checkBoxView, 0), new RunnableDispatcher(fragment, 0));
                request.subscribe(observer);
                fragment.disposables.add(observer);
                break;
            }
            case 4: {
                // The feedback button mails the feedback address, as the menu's feedback item
                // (FeedbackClickHandler) does.
                Activity activity = ((MoreFragment) this.c).getActivity();
                if (activity != null) {
                    FeedbackLauncher.launch(activity, null);
                }
                break;
            }
            case 6: {
                CountryAdapter adapter = (CountryAdapter) this.b;
                if (adapter.listener != null) {
                    adapter.listener.onCountryClick((Country) this.c, adapter.filter);
                }
                break;
            }
            case 9:
                // The "more articles" link opens the similar articles, as the item's similar
                // status does (widget c_2 6).
                ((HomeFeedListener) this.b).onArticleBookmark((Article) this.c);
                break;
            case 11: {
                // The selection box was toggled: the collection joins or leaves the checked ones.
                BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) this.b;
                Collection collection = (Collection) this.c;
                if (!adapter.checkedCollections.remove(collection)) {
                    adapter.checkedCollections.add(collection);
                }
                break;
            }
            case 14: {
                // A past search is run again.
                HistoryEntryItem item = (HistoryEntryItem) this.b;
                item.adapter.searchView.setQuery(((HistoryItem) this.c).text, true);
                break;
            }
            default:
                throw new IllegalStateException("no click handler " + this.a);
        }
    }
}
