package app.talverex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import accounts.DialogTaskRunnable;
import app.api.CollectionApi;
import app.di3.PressReaderApp;
import app.issue2.Article;
import io.reactivex.disposables.CompositeDisposable;
import app.ui.menu.MenuItem;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Menu item handler: mode 0 opens the article, and any other mode (the saved item's delete entry)
 * removes it from its collections behind a progress dialog.
 */
public final class ChoiceClickHandler implements MenuItem.SelectionListener {

    public final int mode;
    public final ArticleMenuPopup dialog;
    public final Article article;

    @Override
    public final void onSelected(int index) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                dialog.presenter.onArticleOpen(article);
                return;
            default:
                Context context = dialog.themedContext;
                // The progress dialog is handed to the callback runnable, which is left to dismiss
                // it when the request completes; a failed request dismisses it as well.
                Dialog progress = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
                progress.show();
                CompositeDisposable subscriptions = dialog.disposables;
                Completable request = CollectionApi.fetchArticleCollections(dialog.service, article.getArticleId())
                        .observeOn(AndroidSchedulers.mainThread());
                CallbackCompletableObserver callback = new CallbackCompletableObserver(
                        throwable -> progress.dismiss(), new DialogTaskRunnable(dialog, progress, 3));
                request.subscribe(callback);
                // Adding the callback to the popup's bag lets dismissing the popup cancel the
                // request.
                subscriptions.add(callback);
        }
    }

    public ChoiceClickHandler(ArticleMenuPopup articleMenuPopup, Article article, int mode) {
        this.mode = mode;
        this.dialog = articleMenuPopup;
        this.article = article;
    }
}
