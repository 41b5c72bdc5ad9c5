/*
 * Callback for a SearchResultsInterestsView. Selecting an interest opens it through the view model
 * held in the view's reference. Image loading fetches the URL as a bitmap with Glide into a
 * BitmapTarget.
 */
package app.publications2;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import app.catalog5.Interest;

import app.di3.PressReaderApp;

import app.filter2.SearchViewModel2;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;

import kotlin.Unit;

public final class InterestsCallbacks implements InterestImageLoader.Callback {
    public final SearchResultsInterestsView view;

    public InterestsCallbacks(SearchResultsInterestsView view) {
        this.view = view;
    }

    @Override
    public final void onSelected(Interest interest) {
        // The reference may yield null, in which case the selection is ignored.
        SearchViewModel2 viewModel = this.view.viewModelRef.get();
        if (viewModel != null) {
            viewModel.openInterest(interest);
        }
    }

    @Override
    public final void loadImage(String url, int width, Function1<? super Bitmap, Unit> callback) {
        Intrinsics.f(url, "url");
        RequestBuilder request = Glide.with(this.view.getContext()).asBitmap().load(url);
        // The width serves as both sides of the BitmapTarget, so Glide sizes the image for a
        // square of that width.
        request.into(new BitmapTarget(width, callback));
    }
}
