/*
 * Binds the recommended-articles card, whose title, description and button text depend on the
 * item's onboarding status. NotCompleted and Canceled share the empty-state texts and a
 * choose-interests button wired to a ClickDispatcher. Completed gets the half-empty texts and a
 * button wired to a DialogClickDispatcher. The three text views are looked up once in the
 * constructor, and every use checks them for null, so layouts missing some of them still bind.
 */
package app.article.view;

import android.view.View;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceLoaderUtils;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import app.callbacks.ClickDispatcher;
import app.callbacks.DialogClickDispatcher;
import app.feed2.FeedItem;
import app.feed2.OnboardingItem;
import articles.events.HomeFeedListener;
import app.talverex.ReadingSource;

public final class RecommendedCardHolder extends ArticleViewHolder3 {
    public static final Companion Companion = new Companion();
    public TextView buttonView;
    public TextView textView;
    public TextView titleView;

    /**
     * Any of the three ids may be absent from the layout, which leaves that field null.
     */
    public RecommendedCardHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
        this.textView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_second_text);
        this.buttonView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_button);
    }

    @Override
    public final void bind(Service service, FeedItem feedItem, HomeFeedListener listener, ArticleCallbacks articleCallbacks, ImagePicker articlePreviewLayoutManager, ReadingSource mode) {
        // The item must be an OnboardingItem or the cast throws, and a null status makes the
        // switch throw NullPointerException.
        OnboardingItem item = (OnboardingItem)feedItem;
        ServiceLoaderUtils.checkNotNulls(listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        OnboardingItem.OnboardingStatus onboardingStatus = item.status;
        // A status not named in a case leaves the texts and button listener from the previous bind
        // in place.
        switch (onboardingStatus) {
            case NotCompleted:
            case Canceled: {
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_empty);
                }
                if ((textView = this.textView) != null) {
                    textView.setText(R.string.newsfeed_recommended_card_empty_description);
                }
                if ((textView = this.buttonView) != null) {
                    textView.setText(R.string.onboarding_choose_interests);
                }
                if ((textView = this.buttonView) != null) {
                    // The listener is set on every bind, so a holder that moves between statuses
                    // does not keep the other button's action.
                    textView.setOnClickListener(new ClickDispatcher(listener, 19));
                }
                break;
            }
            case Completed: {
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty);
                }
                if ((textView = this.textView) != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty_description);
                }
                if ((textView = this.buttonView) != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty_action);
                }
                if ((textView = this.buttonView) != null) {
                    textView.setOnClickListener(new DialogClickDispatcher(listener, 21));
                }
                break;
            }
        }
    }

    /**
     * bind only sets texts and click listeners, so there is nothing here to undo.
     */
    @Override
    public final void unbind() {
    }

    public static final class Companion {
    }
}
