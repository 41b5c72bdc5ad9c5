/*
 * Runnable that retries a bundle subscription: run calls subscribeBundle on the stored view model
 * with the product and composite model captured at construction, each time it runs.
 */
package app.events;

import app.syrenex.UserBundleProduct;

public final class SubscribeRetryRunnable implements Runnable {
    public final BundleViewModel viewModel;
    public final UserBundleProduct product;
    public final BundleViewModel.CompositeViewModel model;
    public final int kind;

    public SubscribeRetryRunnable(BundleViewModel viewModel, UserBundleProduct product, BundleViewModel.CompositeViewModel model, int kind) {
        this.viewModel = viewModel;
        this.product = product;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.viewModel.subscribeBundle(this.product, this.model);
    }
}
