/*
 * When invoked, it closes the payment options fragment with result code 0 and no data. It holds
 * the fragment so that this step can be passed around as a Function0 and run later.
 */
package app.bundles;

import app.reading.fragments.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetAction extends Lambda implements Function0 {
    public final BundlesPaymentOptionsFragment this$0;

    public ResetAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        super(0);
        this.this$0 = bundlesPaymentOptionsFragment;
    }

    @Override
    public final Object invoke() {
        BaseDialogFragment fragment = this.this$0;
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        fragment.finishWithResult(0, null);
        return Unit.INSTANCE;
    }
}
