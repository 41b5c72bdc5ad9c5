/*
 * Error callback for the bundle request started by BundleViewModel.subscribeBundle. It clears
 * loading and shows the generic server-error dialog, since no message is passed. Its retry runs a
 * SubscribeRetryRunnable built with the same view model, product and model.
 */
package app.events;

import app.syrenex.UserBundleProduct;
import io.reactivex.functions.Consumer;

public final class SubscriptionErrorHandler implements Consumer {
    public final BundleViewModel viewModel;
    public final UserBundleProduct $product;
    public final BundleViewModel.CompositeViewModel $model;

    public SubscriptionErrorHandler(BundleViewModel bundleViewModel, UserBundleProduct userBundleProduct, BundleViewModel.CompositeViewModel compositeViewModel) {
        this.viewModel = bundleViewModel;
        this.$product = userBundleProduct;
        this.$model = compositeViewModel;
    }

    @Override
    public final void accept(Object it2) {
        BundleViewModel bundleViewModel = this.viewModel;
        UserBundleProduct userBundleProduct = this.$product;
        BundleViewModel.CompositeViewModel compositeViewModel = this.$model;
        bundleViewModel.isLoading.setValue(Boolean.FALSE);
        bundleViewModel.showError(null, new SubscribeRetryRunnable(bundleViewModel, userBundleProduct, compositeViewModel, 0));
    }
}
