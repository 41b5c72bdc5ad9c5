/*
 * Pre-draw listener that starts the image load for an interest cell once the cell is about to be
 * drawn and its width is known. It proceeds only if the cell still has the expected tag, then
 * re-tags the cell with the interest's hash code. When the interest has an image id, it takes the
 * first app config and maps it with ImageUrlBuilder to a URL for that width. It delivers that URL
 * on the main thread to InterestImageConsumer, and the subscription is kept in the loader's
 * disposables.
 */
package app.publications2;

import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import java.util.Objects;

import app.catalog.ImageUrlBuilder;

import app.catalog5.Interest;

import app.discussion.AppConfig;

import jp.Intrinsics;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.subjects.BehaviorSubject;

public final class OnPreDrawCellLoader implements ViewTreeObserver.OnPreDrawListener {
    public final SearchResultsInterestCell cell;

    public final int tag;

    public final InterestImageLoader loader;

    public final Interest interest;

    public OnPreDrawCellLoader(SearchResultsInterestCell cell, int tag, InterestImageLoader loader, Interest interest) {
        this.cell = cell;
        this.tag = tag;
        this.loader = loader;
        this.interest = interest;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing itself first makes the listener run once instead of on every later frame.
        this.cell.getViewTreeObserver().removeOnPreDrawListener(this);
        if (Intrinsics.areEqual(this.cell.getTag(), this.tag)) {
            InterestImageLoader loader = this.loader;
            SearchResultsInterestCell $cell = this.cell;
            Interest interest = this.interest;
            int tag = interest.hashCode();
            // Later steps compare against this new tag, so the bitmap is accepted only while the
            // cell still shows this interest.
            $cell.setTag(Integer.valueOf(tag));
            if (interest.imageId != null) {
                // The cell width is known only once it has been laid out
                int width = $cell.getWidth();
                CompositeDisposable disposables = loader.disposables;
                BehaviorSubject configSubject = AppConfig.getConfigSubject();
                Objects.requireNonNull(configSubject);
                // firstOrError takes the current or next config exactly once; if the subject
                // completes without a value, the Single fails instead.
                Single observable = configSubject.firstOrError();
                ImageUrlBuilder mapper = new ImageUrlBuilder(interest, width, 1);
                disposables.add(new SingleMap<>(observable, mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterestImageConsumer($cell, tag, loader, width)));
            }
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
