/*
 * Callback for saving a title's subscription switch. Either way it hides the progress; on error it
 * sets selected to the negation of wasFavorite, republishes it and posts the message.
 */
package mylibrary;

import app.connection.OrderHelper;
import app.subscriptions.SubscriptionRepository;

public final class SaveResultListener implements SubscriptionRepository.RefreshCallback {
    public final IssueViewModel owner;
    public final boolean wasFavorite;

    public SaveResultListener(IssueViewModel owner, boolean wasFavorite) {
        this.owner = owner;
        this.wasFavorite = wasFavorite;
    }

    @Override
    public final void onError(String message) {
        this.owner.setProgressVisible(false);
        OrderHelper.OrderState result = this.owner.getResult();
        boolean isFavorite = !this.wasFavorite;
        result.selected = isFavorite;
        this.owner.updateFavorite();
        // A null message becomes an empty string, since RxJava 2 subjects reject null in onNext.
        this.owner.messageSubject.onNext(message != null ? message : "");
    }

    @Override
    public final void onSuccess() {
        this.owner.setProgressVisible(false);
    }
}
