/*
 * RxJava consumer for an article details view whose behaviour is fixed by kind at construction.
 * Kind 0 takes a ServicePair and may rebind the view's body and action buttons. Every other kind
 * stores the value as a Profile in followState and refreshes the follow button.
 */
package app.talverex;

import android.graphics.drawable.ColorDrawable;

import app.event.ServicePair;
import app.profile.model.Profile;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class ArticleDetailsConsumer implements Consumer {

    public final ArticleDetailsView view;
    public final int kind;

    public ArticleDetailsConsumer(final ArticleDetailsView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(final Object data) {
        switch (this.kind) {
            case 0:
                final ArticleDetailsView view = this.view;
                final ServicePair pair = (ServicePair) data;
                final ColorDrawable tint = ArticleDetailsView.DEFAULT_TINT;
                // A null view fails here, before the service field is written.
                Objects.requireNonNull(view);
                // The view always takes the pair's added service, but body and action buttons are
                // rebound only when shouldShowSignIn holds.
                view.service = pair.addedService;
                if (view.shouldShowSignIn()) {
                    view.bindBodyContent();
                    view.updateActionButtons();
                    return;
                }
                return;
            // Covers every kind other than 0, for example 1. The data must then be a Profile or
            // the cast fails.
            default:
                this.view.followState = (Profile) data;
                this.view.updateFollowButton();
        }
    }
}
