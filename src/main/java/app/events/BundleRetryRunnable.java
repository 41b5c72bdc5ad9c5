/*
 * Retry action for a failed subscription refresh. It keeps the arguments of
 * BundleViewModel.refreshSubscriptions and calls it again with them when run, so each retry sets
 * loading again and can fail into a new retry dialog.
 */
package app.events;

import com.evsanor.pressreader.android.core.Service;

public final class BundleRetryRunnable implements Runnable {
    public final BundleViewModel viewModel;
    public final String cid;
    public final Service service;
    public final boolean forceRefresh;

    public BundleRetryRunnable(BundleViewModel bundleViewModel, String cid, Service service, boolean forceRefresh) {
        this.viewModel = bundleViewModel;
        this.cid = cid;
        this.service = service;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        BundleViewModel bundleViewModel = this.viewModel;
        String cid = this.cid;
        Service service = this.service;
        boolean forceRefresh = this.forceRefresh;
        bundleViewModel.refreshSubscriptions(cid, service, forceRefresh);
    }
}
