/*
 * On dismiss, kind 0 clears a ServicePresenter's subscriptions through dispose. Any other kind
 * only checks that target is a non-null ArticleGallery, throwing ClassCastException or
 * NullPointerException otherwise, and does nothing more.
 */
package app.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.Objects;

import app.collections2.CommentThreadAdapter;

// Dismiss listener that runs one of several handlers, chosen by kind.
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ServicePresenter pressListener = (ServicePresenter) target;
                pressListener.dispose();
                break;
            }
            default: {
                ArticleGallery viewer = (ArticleGallery) target;
                Objects.requireNonNull(viewer);
            }
        }
    }
}
