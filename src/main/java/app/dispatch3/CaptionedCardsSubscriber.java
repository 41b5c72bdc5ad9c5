/*
 * Receives event-bus callbacks and routes each one by the type chosen at construction. Types 0 and
 * 1 pass the target and event to static methods on g6_2 and o_2. Any other type treats the target
 * as a BrazeRepository and rebuilds its captioned-card list from a content-card update. It then
 * logs an impression for each kept card and publishes the cards as banner items on the
 * repository's state flow, so the cards field is written before it is read back.
 */
package app.dispatch3;

import app.catalog2.BrazeRepository;
import kotlinx.coroutines.flow.MutableStateFlow;

import bo.app.g6_2;
import bo.app.j0_2;
import bo.app.l0_2;
import bo.app.o_2;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.models.cards.CaptionedImageCard;
import com.appboy.models.cards.Card;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class CaptionedCardsSubscriber implements IEventSubscriber {
    // Selects which handler the event is forwarded to.
    public final int type;
    /**
     * Cast differently in each branch, so its runtime class must match what type selects or
     * trigger fails with a ClassCastException.
     */
    public final Object target;

    @Override // com.appboy.events.IEventSubscriber
    public final void trigger(Object obj) {
        switch (this.type) {
            case 0:
                g6_2.d((g6_2) this.target, (l0_2) obj);
                return;
            case 1:
                o_2.a((o_2) this.target, (j0_2) obj);
                return;
            default:
                // Reached for every type other than 0 and 1, so the target must be a
                // BrazeRepository and the event a ContentCardsUpdatedEvent.
                BrazeRepository captionedCardsHolder = (BrazeRepository) this.target;
                ContentCardsUpdatedEvent contentCardsUpdatedEvent = (ContentCardsUpdatedEvent) obj;
                Intrinsics.checkNotNullParameter(captionedCardsHolder, "this$0");
                Iterable<Card> allCards = contentCardsUpdatedEvent.getAllCards();
                Intrinsics.checkNotNullExpressionValue(allCards, "it.allCards");
                // A fresh list replaces the old one on every update, so cards from earlier events
                // never carry over.
                captionedCardsHolder.cards = new ArrayList();
                for (Card card : allCards) {
                    List<CaptionedImageCard> list = captionedCardsHolder.cards;
                    // Cards of any other subclass are skipped, and an update with no captioned
                    // cards leaves an empty list.
                    if (card instanceof CaptionedImageCard) {
                        list.add((CaptionedImageCard) card);
                    }
                }
                // Every kept card gets an impression on each update, so a card present in two
                // successive updates is logged twice.
                Iterator<CaptionedImageCard> it = captionedCardsHolder.cards.iterator();
                while (it.hasNext()) {
                    it.next().logImpression();
                }
                MutableStateFlow liveData = captionedCardsHolder.liveData;
                List<CaptionedImageCard> cards = captionedCardsHolder.cards;
                // Map each captioned card to a banner item.
                Intrinsics.checkNotNullParameter(cards, "froms");
                // Presized to the card count because exactly one banner is produced per captioned
                // card.
                ArrayList<HubItem.BrazeBanner> banners = new ArrayList<>(cards.size());
                for (CaptionedImageCard card : cards) {
                    Intrinsics.checkNotNullParameter(card, "from");
                    String mId = card.mId;
                    Intrinsics.checkNotNullExpressionValue(mId, "mId");
                    String mTitle = card.mTitle;
                    Intrinsics.checkNotNullExpressionValue(mTitle, "mTitle");
                    String mDescription = card.mDescription;
                    Intrinsics.checkNotNullExpressionValue(mDescription, "mDescription");
                    // The link is not null-checked, unlike the id, title, description and image
                    // URL, where a null stops the mapping.
                    String mUrl = card.mUrl;
                    String mImageUrl = card.mImageUrl;
                    Intrinsics.checkNotNullExpressionValue(mImageUrl, "mImageUrl");
                    banners.add(new HubItem.BrazeBanner(mId, mTitle, mDescription, mUrl, mImageUrl));
                }
                // Replaces the flow's value with the whole new list, which is empty when the
                // update had no captioned cards.
                liveData.setValue(banners);
                return;
        }
    }

    /**
     * The target comes first and the branch selector second.
     */
    public CaptionedCardsSubscriber(Object target, int i) {
        this.type = i;
        this.target = target;
    }
}
