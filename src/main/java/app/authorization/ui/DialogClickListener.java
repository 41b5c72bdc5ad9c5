/*
 * Routes a dialog button click to one of several unrelated screens or helpers, chosen by the int
 * type. Each case casts the Object target to its own class, so a type paired with the wrong target
 * fails with ClassCastException at click time, not at construction. The cases step the
 * authorization form back, close a gifted-issue screen, run an error's positive action, notify an
 * order listener, run a hotspot action, guard a dismiss on the More screen, save an auto-cleanup
 * period, and open registration from payment options.
 */
package app.authorization.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ViewAnimator;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;

import app.bundles.BundlesPaymentOptionsFragment;
import app.connection.ErrorEvent;
import app.connection.OrderHelper;
import app.connection.CacheCleanupTask;
import app.connection.TaskExecutor;
import app.di3.PressReaderApp;
import app.fragments2.LibrarySeeAllFragment;
import app.fragments2.MoreFragment;
import app.hotspot.HotspotManager;
import app.navigation.Navigator;
import app.ui.actions.GiftedIssueCampaignFragment;
import kotlin.jvm.internal.Intrinsics;
import ui.binding2.ScreenBinding;

import java.util.Objects;

/**
 * Type and target are fixed at construction and must match one of the cases below, with the
 * default covering every type above 6.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only case 6 uses period, which keeps -1 unless a later list item is chosen.
        int period = -1;
        switch (this.type) {
            case 0:
                AuthorizationFragment authorizationFragment = (AuthorizationFragment) this.target;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
                dialogInterface.dismiss();
                // A multi-page form animates one page back with right-slide animations, while a
                // single-page form dismisses the whole fragment instead.
                if (!authorizationFragment.getViewModel().singlePage) {
                    ViewAnimator viewFlipper = authorizationFragment.getBinding().viewFlipper;
                    viewFlipper.setInAnimation(authorizationFragment.getActivity(), R.anim.slide_right_in);
                    viewFlipper.setOutAnimation(authorizationFragment.getActivity(), R.anim.slide_right_out);
                    viewFlipper.showPrevious();
                    return;
                }
                authorizationFragment.dismiss();
                return;
            case 1:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                int flag = GiftedIssueCampaignFragment.DEFAULT_FLAG;
                Objects.requireNonNull(giftedIssueCampaignFragment);
                // cancel rather than dismiss, so any cancel listener set on the dialog runs before
                // the screen finishes.
                dialogInterface.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            case 2:
                ErrorEvent errorEvent = (ErrorEvent) this.target;
                Intrinsics.checkNotNullParameter(errorEvent, "$this_showDialog");
                Runnable runnable = errorEvent.positiveAction.callback;
                // A positive action without a callback gives this click no further effect.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 3:
                ((OrderHelper) this.target).notifyListener(true);
                return;
            case 4:
                ((HotspotManager) this.target).runPendingAction();
                return;
            case 5:
                MoreFragment moreFragment = (MoreFragment) this.target;
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // The dialog is dismissed only while the screen is not finishing, and a finishing
                // screen leaves it alone.
                if (!moreFragment.isFinishing()) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
            case 6:
                androidx.appcompat.widget.AutoCleanUpPeriods autoCleanUpPeriods = (androidx.appcompat.widget.AutoCleanUpPeriods) this.target;
                LibrarySeeAllFragment.Companion companion2 = LibrarySeeAllFragment.companion;
                Intrinsics.checkNotNullParameter(autoCleanUpPeriods, "$autoCleanUpPeriods");
                dialogInterface.dismiss();
                // The first item means "never", so it keeps the -1 default
                if (i != 0) {
                    // Later items map one index down into periods, so choosing item 2 stores
                    // periods[1].
                    period = autoCleanUpPeriods.periods[i - 1];
                }
                // The period is saved in the server config before a CacheCleanupTask is queued on
                // the shared executor.
                PressReaderApp.getInstance().getServerConfig().setAutoCleanup(period);
                TaskExecutor.instance.execute(new CacheCleanupTask());
                return;
            default:
                BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment = (BundlesPaymentOptionsFragment) this.target;
                BundlesPaymentOptionsFragment.Companion companion3 = BundlesPaymentOptionsFragment.companion;
                Intrinsics.checkNotNullParameter(bundlesPaymentOptionsFragment, "this$0");
                Navigator navigator = PressReaderApp.getInstance().getNavigator();
                RouterFragment dialogRouter = bundlesPaymentOptionsFragment.getDialogRouter();
                // Prefers the dialog router and falls back to the main router when no dialog
                // router is attached.
                if (dialogRouter == null) {
                    dialogRouter = bundlesPaymentOptionsFragment.getMainRouter();
                }
                Bundle bundle = new Bundle();
                // Registration opens with apply_discount_promocode set to false, and -1 is passed
                // as the last argument.
                bundle.putBoolean("apply_discount_promocode", false);
                navigator.openRegistration(dialogRouter, bundle, -1);
                dialogInterface.dismiss();
                return;
        }
    }
}
