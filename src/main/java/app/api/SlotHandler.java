/*
 * SAX start listener that builds page data into a list, with type choosing the element kind. Type
 * 0 turns an ad slot element into an AdUnit subclass, chosen by its position and placement, and
 * appends it. Any other type reads a rectangle and adds it to the SectionLabel at the end of the
 * list, so a label must be added before its rectangles.
 */
package app.api;

import android.graphics.Rect;
import android.sax.StartElementListener;

import app.ads.AdUnit;
import app.ads.Placement;
import app.ads.Position;
import app.issue2.SectionLabel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class SlotHandler implements StartElementListener {

    public final int type;
    public final List items;

    public SlotHandler(List items, int type) {
        this.type = type;
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (type) {
            case 0:
                Placement placement =
                        Placement.Companion.fromValue(attributes.getValue("placement"));
                Position position = Position.Companion.fromValue(attributes.getValue("position"));
                AdUnit adUnit;
                // Inline slots need inlinePosition, and interstitials in articles need frequency
                // and size attributes. Every other pairing, including interstitials outside
                // articles, becomes a banner. A missing numeric attribute throws
                // NumberFormatException from Integer.valueOf.
                if (position == Position.INLINE) {
                    String unitId = attributes.getValue("unitId");
                    int inlinePosition = Integer.valueOf(attributes.getValue("inlinePosition"));
                    adUnit = new AdUnit.InlineAd(unitId, placement, position, inlinePosition);
                } else if (position == Position.INTERSTITIAL && placement == Placement.ARTICLE) {
                    String unitId = attributes.getValue("unitId");
                    int first = Integer.valueOf(attributes.getValue("interstitialFirst"));
                    int between = Integer.valueOf(attributes.getValue("interstitialBetween"));
                    int session = Integer.valueOf(attributes.getValue("interstitialPerSession"));
                    String sequence = attributes.getValue("interstitialSizes");
                    // Sizes are comma-separated width-x-height pairs, so "300x250,320x480" becomes
                    // (300, 250) and (320, 480); a part without an x throws
                    // IndexOutOfBoundsException.
                    List<String> sizeValues = StringsKt.split(sequence, new char[]{','}, false, 0);
                    List<Pair<Integer, Integer>> sizes =
                            new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizeValues, 10));
                    for (String size : sizeValues) {
                        List<String> parts = StringsKt.split(size, new char[]{'x'}, false, 0);
                        sizes.add(new Pair<>(Integer.parseInt(parts.get(0)), Integer.parseInt
                                (parts.get(1))));
                    }
                    adUnit = new AdUnit.InterstitialAd(unitId, placement, position, first, between,
                            session, sizes);
                } else {
                    adUnit = new AdUnit.BannerAd(attributes.getValue("unitId"), placement, position);
                }
                items.add(adUnit);
                return;
            default:
                // Throws if the list is empty or its last item is not a SectionLabel.
                SectionLabel item = (SectionLabel) items.get(items.size() - 1);
                int x = Integer.parseInt(attributes.getValue("x"));
                int y = Integer.parseInt(attributes.getValue("y"));
                // Width and height become right and bottom: x 10, y 20, w 100 and h 30 give
                // Rect(10, 20, 110, 50).
                Rect rect = new Rect(x, y, Integer.parseInt(attributes.getValue("w")) + x,
                        Integer.parseInt(attributes.getValue("h")) + y);
                item.items.add(rect);
                if (item.items.size() == 1) {
                    // The first rectangle sets the ratio of its width to the measured text width
                    float measureText = SectionLabel.PAINT.measureText(item.name);
                    // A first rectangle 100 wide over text measuring 50 gives a ratio of 2.0;
                    // later rectangles leave the ratio unchanged.
                    item.ratio = ((Rect) item.items.get(0)).width() / measureText;
                }
        }
    }
}
