/*
 * One click listener class serves three unrelated screens, chosen by kind at construction. Kind 1
 * flips a newspaper's favourite flag and sends it to the server, kind 3 starts signing out from
 * MoreFragment, and any other kind posts a country filter anchor. The three Object fields are cast
 * differently for each kind, so a caller must pass the types that kind's branch expects, or the
 * click throws ClassCastException.
 */
package com.appboy.ui.contentcards.view;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.callbacks.BackgroundTask;
import app.callbacks.ErrorConsumer;
import app.catalog.Country;
import app.catalog.Newspaper;
import app.filter2.FilterStateSource;
import app.fragments2.MoreFragment;
import app.popup.filter.CountryFilterAnchor;
import app.ralraro.TextViewFlowFragment;
import favorites.FavoritesUpdater;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;

/**
 * Click listener with three captured values; the kind selects what a click does with them.
 */
public final class a_2 implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public a_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The newspaper is read through the ObjectRef when the click happens, so a value
                // set after the listener was made is seen. A null one makes the click do nothing.
                Newspaper newspaper = (Newspaper) ((Ref.ObjectRef) first).element;
                TextViewFlowFragment fragment = (TextViewFlowFragment) second;
                ImageView button = (ImageView) third;
                if (newspaper != null) {
                    // The icon follows the flipped flag before the request finishes.
                    boolean favorite = newspaper.favorite ^= true;
                    button.setImageResource(favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                    // The request runs on the io scheduler with an empty success action. A failure
                    // goes only to ErrorConsumer.logError, and nothing here restores the flag or
                    // the icon.
                    new FavoritesUpdater(4)
                            .setFavorite(fragment.getDataProvider().mService, newspaper.cid, favorite)
                            .subscribeOn(Schedulers.io())
                            .subscribe(Functions.EMPTY_ACTION, ErrorConsumer.logError);
                }
                return;
            }
            case 3: {
                MoreFragment fragment = (MoreFragment) first;
                View button = (View) second;
                View progress = (View) third;
                // Signing out changes the account, and the account listener redraws the header;
                // only a failure brings the button back here.
                fragment.toggleViews(button, progress, true);
                Disposable signOut = Single.fromCallable(new BackgroundTask(fragment, 3))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Functions.emptyConsumer(), new app.fragments2.ErrorConsumer(fragment, button, progress, 0));
                // The subscription is added to the fragment's disposables, so it is disposed along
                // with them.
                fragment.disposables.add(signOut);
                return;
            }
            // Any kind other than 1 and 3 takes this branch, and the clicked view becomes the
            // anchor.
            default: {
                FilterStateSource model = (FilterStateSource) first;
                // The anchor is posted once and then cleared, so later observers do not get it again.
                model.getLoadState().setValue(new CountryFilterAnchor((NewspaperFilter) second, (List<Country>) third, view));
                model.getLoadState().setValue(null);
            }
        }
    }
}
