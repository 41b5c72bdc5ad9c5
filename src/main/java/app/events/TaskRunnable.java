/*
 * Runs one of three deferred actions chosen by a numeric type, with a target and two arguments
 * captured at construction. Type 0 subscribes a bundle product on its view model, and type 1 opens
 * a newspaper through a static helper. Any other type treats the target as a web bridge: it
 * dismisses the dialog, then opens an issue from the two strings.
 */
package app.events;

import app.callbacks.SessionActivity;

import app.di3.PressReaderApp;

import app.issue.NewspaperOpenHelper;

import app.navigation.Navigator;

import app.syrenex.UserBundleProduct;

import app.web.ArticlePopupDialog;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final int $type;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Arguments arrive as target, first argument, second argument, then type.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.$type = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    @Override
    public final void run() {
        switch (this.$type) {
            case 0:
                BundleViewModel this$0 = (BundleViewModel) this.target;
                UserBundleProduct $product = (UserBundleProduct) this.arg1;
                BundleViewModel.CompositeViewModel $model = (BundleViewModel.CompositeViewModel) this.arg2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($product, "$product");
                Intrinsics.checkNotNullParameter($model, "$model");
                this$0.subscribeBundle($product, $model);
                return;
            case 1:
                NewspaperOpenHelper.openIfDownloaded((SessionActivity) this.target, (NewspaperInfo) this.arg1, (Runnable) this.arg2);
                return;
            // Every type other than 0 and 1 lands here, so the target must be the bridge and both
            // arguments must be strings.
            default:
                ArticlePopupDialog.JsBridge jsBridge = (ArticlePopupDialog.JsBridge) this.target;
                String str = (String) this.arg1;
                String str2 = (String) this.arg2;
                jsBridge.dialog.dismiss();
                // The dialog's context is read after dismiss to find the current fragment, from
                // which the issue is opened.
                PressReaderApp.getInstance().getNavigator().openIssue(Navigator.getCurrentFragment(jsBridge.dialog.getContext()), str, null, str2, -1);
                return;
        }
    }
}
