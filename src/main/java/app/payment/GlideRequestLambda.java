/*
 * A two-argument function that takes an Activity and a width, builds non-cropped issue thumbnail
 * parameters for the captured newspaper, and loads them through Glide into a BitmapTarget for the
 * owner view model. The resulting bitmap ends up in the owner's coverLiveData.
 * ArticleUpdateConsumer creates it and posts it inside a GetThumbnailMetrics action, so the
 * activity and width come from whoever handles that action.
 */
package app.payment;

import android.app.Activity;

import app.oblanex.AssetPackUtils;
import app.imageloader.ImageLoaderManager;
import app.imageloader.IssueThumbnailParams;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.functions.Function2;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Loads the issue thumbnail for the given width into a {@link BitmapTarget}.
 */
public final class GlideRequestLambda extends Lambda implements Function2 {
    public final NewspaperInfo $newspaperInfo;
    public final PaymentViewModel $owner;

    public GlideRequestLambda(NewspaperInfo newspaperInfo, PaymentViewModel paymentViewModel) {
        super(2);
        this.$newspaperInfo = newspaperInfo;
        this.$owner = paymentViewModel;
    }

    @Override
    public final Object invoke(Object activity, Object width) {
        Activity glideRequest = (Activity) activity;
        // The width arrives as any Number and is truncated to an int.
        int intValue = ((Number) width).intValue();
        Intrinsics.f(glideRequest, "glideRequest");
        NewspaperInfo newspaperInfo = this.$newspaperInfo;
        Intrinsics.e(newspaperInfo, "newspaperInfo");
        IssueThumbnailParams params = new IssueThumbnailParams(newspaperInfo);
        // The requested width goes through AssetPackUtils.nearestWidthStep instead of being used
        // directly.
        params.width = AssetPackUtils.nearestWidthStep(intValue);
        ImageLoaderManager.SizeMode mode = ImageLoaderManager.SizeMode.None;
        params.cropped = false;
        RequestBuilder loadWithActivity = params.loadWithActivity(glideRequest);
        // The callback runs on the main thread.
        loadWithActivity.into(new BitmapTarget(this.$owner));
        return Unit.INSTANCE;
    }
}
