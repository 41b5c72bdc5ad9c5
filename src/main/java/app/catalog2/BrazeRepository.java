package app.catalog2;

import android.content.Context;
import app.dispatch3.CaptionedCardsSubscriber;
import com.appboy.Appboy;
import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.models.cards.CaptionedImageCard;
import com.evsanor.pressreader.android.publications.model.HubItem;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The hub's content cards: the captioned image cards of the last update, and the banners made of
 * them; its subscriber refreshes both on each content cards update.
 */
public final class BrazeRepository {
    public final Appboy braze;
    public final IEventSubscriber<ContentCardsUpdatedEvent> subscriber = new CaptionedCardsSubscriber(this, 2);
    public List<CaptionedImageCard> cards = new ArrayList<>();
    public final MutableStateFlow<List<HubItem.BrazeBanner>> liveData = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    public BrazeRepository(Context context) {
        this.braze = Appboy.getInstance(context);
    }
}
