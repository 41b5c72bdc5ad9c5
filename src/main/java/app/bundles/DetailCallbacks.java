/*
 * Connects the bundle options UI to the fragment's PaymentViewModel; each callback fetches the
 * view model from the fragment and hands it the user's choice. Bundle and purchase taps both go to
 * onPaymentClicked, product taps start the billing flow, restore runs an Rx chain off the main
 * thread, and render loads an issue thumbnail for a caller-supplied bitmap callback.
 * onBundleClicked, onProductClicked and onPurchaseRequested call requireActivity, which throws
 * IllegalStateException when the fragment is not attached.
 */
package app.bundles;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import app.analytics2.CompositeAnalyticsTracker;

import app.billing.BillingPurchaseHandler;
import app.billing.PurchaseManager;

import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import app.connection.EmptyState;
import app.connection.SwitchMapper;

import io.reactivex.disposables.Disposable;

import app.events.ResultConsumer;

import app.image.BundleOptionsBinder;

import app.imageloader.IssueThumbnailParams;

import catalog.issues.BitmapTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.payment.ActionConsumer;
import app.payment.PaymentViewModel;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.RequestBuilder;

public final class DetailCallbacks implements BundleOptionsBinder.BundleActions {
    public final BundlesPaymentOptionsFragment this$0;

    public DetailCallbacks(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.this$0 = bundlesPaymentOptionsFragment;
    }

    @Override
    public final void render(IssueThumbnailParams params, Function1<? super Bitmap, Unit> function1) {
        FragmentActivity activity = this.this$0.getActivity();
        // When the fragment is detached, nothing is loaded and the callback is never invoked.
        if (activity != null) {
            BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
            PaymentViewModel access$getViewModel = this.this$0.getViewModel();
            RequestBuilder<Bitmap> loadWithActivity = params.loadWithActivity(activity);
            int width = params.getWidthParam();
            // The Glide request is built from the params against the activity and delivered into a
            // BitmapTarget that holds the callback and the params' width.
            loadWithActivity.into(new BitmapTarget(function1, width));
        }
    }

    @Override
    public final void onBundleClicked(Bundle bundle) {
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        PaymentViewModel access$getViewModel = this.this$0.getViewModel();
        FragmentActivity requireActivity = this.this$0.requireActivity();
        // Null bundle info marks a plain bundle tap; onPurchaseRequested makes the same call but
        // passes the newspaper's bundle info.
        access$getViewModel.onPaymentClicked(requireActivity, bundle, null);
    }

    @Override
    public final void onProductClicked(IapProduct iapProduct) {
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        PaymentViewModel access$getViewModel = this.this$0.getViewModel();
        FragmentActivity requireActivity = this.this$0.requireActivity();
        access$getViewModel.launchBillingFlow(requireActivity, iapProduct);
    }

    @Override
    public final void onPurchaseRequested(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        PaymentViewModel access$getViewModel = this.this$0.getViewModel();
        FragmentActivity requireActivity = this.this$0.requireActivity();
        access$getViewModel.onPaymentClicked(requireActivity, bundle, newspaperBundleInfo);
    }

    @Override
    public final void onRestoreRequested() {
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        PaymentViewModel access$getViewModel = this.this$0.getViewModel();
        Newspaper newspaper = access$getViewModel.getNewspaper();
        // The restore is tracked only when the view model has a newspaper; the restore itself runs
        // either way.
        if (newspaper != null) {
            CompositeAnalyticsTracker tracker = access$getViewModel.analytics;
            String cid = newspaper.cid;
            String slug = newspaper.getSlug();
            tracker.trackRestore();
        }
        // EmptyState is the value that an ActionObserver of kind 0 answers with a progress dialog;
        // the result of the chain below comes after it.
        access$getViewModel.state.setValue(EmptyState.INSTANCE);
        PurchaseManager billingService = access$getViewModel.billingService;
        // The purchase lookup and both flatMap steps run on the io scheduler, and the result
        // reaches ResultConsumer, or on error ActionConsumer, on the main thread.
        Disposable subscription = Single.create(new BillingPurchaseHandler(billingService))
                .flatMap(new com.appboy.ui.inappmessage.a_2(billingService, 4))
                .flatMap(new SwitchMapper(access$getViewModel, 8))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(access$getViewModel, 28), new ActionConsumer(access$getViewModel, 0));
        // Adding the subscription to the view model's disposables ties its lifetime to that
        // container rather than to this callback.
        access$getViewModel.disposables.add(subscription);
    }
}
