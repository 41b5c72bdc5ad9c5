/*
 * Reacts to a popup being dismissed, either by finishing a controller or by releasing an article
 * menu's presenter and subscriptions. Which one happens is chosen by the variant given at
 * construction.
 */
package app.reading.fragments;

import android.widget.PopupWindow;

import app.talverex.ArticleMenuPopup;

public final class DismissListener implements PopupWindow.OnDismissListener {

    public final int mVariant;
    public final Object mTarget;

    @Override
    public void onDismiss() {
        // Variant 0 finishes a popup controller; any other variant cleans up an article menu popup.
        switch (mVariant) {
            case 0: {
                // mTarget must be a PopupController when the variant is 0, or this cast throws
                // ClassCastException.
                BaseController controller = (PopupController) mTarget;
                controller.finish();
                return;
            }
            default: {
                ArticleMenuPopup articleMenuPopup = (ArticleMenuPopup) mTarget;
                // presenter and disposables are checked for null separately, so either one may be
                // absent without stopping the other step.
                if (articleMenuPopup.presenter != null) {
                    articleMenuPopup.presenter.onPopupDismissed();
                }
                if (articleMenuPopup.disposables != null) {
                    articleMenuPopup.disposables.dispose();
                }
                return;
            }
        }
    }

    public DismissListener(Object target, int variant) {
        mVariant = variant;
        mTarget = target;
    }
}
