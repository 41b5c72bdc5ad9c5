/*
 * Builds, for one screen size, a rotating set of page layouts under two orientation keys, and uses
 * them to turn a list of feed articles into grouped header items one page at a time. The
 * constructor fills key 2 for the wider-than-tall shape of the given size. It then swaps width and
 * height and fills key 1 for the other shape, keeping only the layouts whose selectors accept the
 * width. layoutPage picks the current layout for the requested key and lets it consume articles
 * through its rule lists. It then advances a per-key cursor, so the next call for that key uses
 * the next layout.
 */
package app.layout;

import android.content.Context;
import android.graphics.Point;

import androidx.appcompat.widget.i0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.feed2.FeedItem;
import app.feed2.SectionHeaderItem;
import app.articles.ArticleHeaderItem;
import logging.Logger;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class ArticleLayout {
    /**
     * Per-orientation cursor into layoutsByOrientation, both starting at 0; only keys 1 and 2
     * exist, so layoutPage does nothing for any other orientation value.
     */
    public final LinkedHashMap indexByOrientation = MapsKt.linkedMapOf(new Pair(1, Integer.valueOf(0)), new Pair(Integer.valueOf(2), Integer.valueOf(0)));
    public final Map<Integer, List<LayoutBase>> layoutsByOrientation;
    /**
     * Orientation whose page output is handed back to the caller; layoutPage for the other key
     * only records section ids and advances its cursor.
     */
    public final int orientation;

    public ArticleLayout(Context context, Point point, int orientation) {
        this.orientation = orientation;
        this.layoutsByOrientation = MapsKt.mapOf(new Pair(1, new ArrayList()), new Pair(2, new ArrayList()));
        Integer landscapeKey = Integer.valueOf(2);
        List landscapeLayouts = this.layoutsByOrientation.get(landscapeKey);
        List portraitLayouts = this.layoutsByOrientation.get(Integer.valueOf(1));
        if (landscapeLayouts != null && portraitLayouts != null) {
            // Selectors are tried largest first, so each list keeps that order and layoutPage
            // cycles through it. Example with density 1: a 1200x800 point puts Large and Medium
            // under key 2, since Small needs x <= 800; after the swap, 800x1200 puts Medium and
            // Small under key 1, since XLarge needs x >= 1080.
            if (point.x > point.y) {
                LargeLayout.selector.addIfFits(landscapeLayouts, context, point);
                MediumLayout.selector.addIfFits(landscapeLayouts, context, point);
                SmallLayout.selector.addIfFits(landscapeLayouts, context, point);
            } else {
                XLargeLayout.selector.addIfFits(portraitLayouts, context, point);
                MediumLayout.selector.addIfFits(portraitLayouts, context, point);
                SmallLayout.selector.addIfFits(portraitLayouts, context, point);
            }
            // Checked after the first pass only, so it fails when no selector accepts the current
            // width, even if the swapped size would be accepted.
            if (landscapeLayouts.isEmpty() && portraitLayouts.isEmpty()) {
                throw new RuntimeException("No valid layout for current screen");
            }
            // Swap the dimensions to prepare layouts for the other orientation as well.
            point.set(point.y, point.x);
            // The caller's Point stays swapped after the constructor returns. A square point goes
            // to key 1 in both passes, because x > y is false both times.
            if (point.x > point.y) {
                LargeLayout.selector.addIfFits(landscapeLayouts, context, point);
                MediumLayout.selector.addIfFits(landscapeLayouts, context, point);
                SmallLayout.selector.addIfFits(landscapeLayouts, context, point);
                return;
            }
            XLargeLayout.selector.addIfFits(portraitLayouts, context, point);
            MediumLayout.selector.addIfFits(portraitLayouts, context, point);
            SmallLayout.selector.addIfFits(portraitLayouts, context, point);
        }
    }

    public final void layoutPage(List<ArticleHeaderItem> headerItems, int pageOrientation, List<? extends FeedItem> articles, List<FeedItem> leftovers, SectionHeaderItem sectionHeaderItem, boolean fillSecondary) {
        Integer current = (Integer) this.indexByOrientation.get(Integer.valueOf(pageOrientation));
        if (current != null) {
            int index = current.intValue();
            List<LayoutBase> layouts = this.layoutsByOrientation.get(Integer.valueOf(pageOrientation));
            if (layouts != null) {
                ArrayList remaining = new ArrayList();
                // The chosen key's list must be non-empty, because get(index) on an empty list
                // throws; the constructor only ensures that at least one of the two lists has a
                // layout.
                LayoutBase layoutBase = (LayoutBase) layouts.get(index);
                ArrayList produced = new ArrayList();
                LinkedList queue = new LinkedList(articles);
                while (!queue.isEmpty()) {
                    // Primary rules are applied until the queue runs out or no rule matches what
                    // is left; each successful call takes items from the front of the queue and
                    // appends one group to produced.
                    if (!layoutBase.fillFromRules(layoutBase.primaryRules, queue, produced)) {
                        break;
                    }
                }
                // Secondary rules run only when fillSecondary is set, and only on whatever the
                // primary pass left.
                while (fillSecondary && !queue.isEmpty() && layoutBase.fillFromRules(layoutBase.secondaryRules, queue, produced)) {
                }
                if (!queue.isEmpty()) {
                    remaining.addAll(queue);
                    Logger.Tree tree = Logger.tree;
                    tree.log(i0_2.e(tree, "ArticleLayout", "Some articles left and were not added to result, count: ")
                            .append(queue.size()).toString());
                }
                // Output and leftovers reach the caller only for the constructor's orientation; a
                // page laid out for the other key still records section ids and advances its
                // cursor.
                if (pageOrientation == this.orientation) {
                    headerItems.addAll(produced);
                    leftovers.addAll(remaining);
                }
                if (sectionHeaderItem != null && sectionHeaderItem.section != null) {
                    ArrayList ids = new ArrayList();
                    Iterator it = produced.iterator();
                    while (it.hasNext()) {
                        // Ids are narrowed to int with a cast and stored per orientation key,
                        // replacing any earlier list for that key.
                        ids.add(Integer.valueOf((int) ((ArticleHeaderItem) it.next()).getId()));
                    }
                    sectionHeaderItem.section.idsByType.put(Integer.valueOf(pageOrientation), ids);
                }
                // Advance to the next layout, wrapping around at the end.
                this.indexByOrientation.put(Integer.valueOf(pageOrientation), Integer.valueOf(index + 1));
                Integer next = (Integer) this.indexByOrientation.get(Integer.valueOf(pageOrientation));
                // Example: with two layouts, index 1 becomes 2, equals the size, and resets to 0.
                if (next != null && next.intValue() == layouts.size()) {
                    this.indexByOrientation.put(Integer.valueOf(pageOrientation), Integer.valueOf(0));
                }
            }
        }
    }
}
