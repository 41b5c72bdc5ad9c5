/*
 * Chooses highlights by geometry. findClosest returns the item nearest the unit rectangle at the
 * origin, and findNeighbor returns the best item lying in a requested direction from a starting
 * item. Both rely on distanceBetween, which gives zero for rectangles that overlap, the straight
 * gap when the two share a span on one axis, and otherwise the shortest corner-to-corner distance.
 * isOverlappingAlongAxis decides whether spans are shared, within a one-pixel tolerance. The list
 * passed in is kept by reference, so later changes made by its owner show up here.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class HighlightNavigator {
    public final List<? extends Highlight> items;

    public HighlightNavigator() {
        items = new ArrayList<>();
    }

    public HighlightNavigator(List<? extends Highlight> items) {
        this.items = items;
    }

    public double distanceBetween(RectF r1, RectF r2) {
        // RectF.intersects is strict, so rectangles that only share an edge fail it; the corner
        // test can still catch them, because contains() includes the left and top edges.
        boolean contains = RectF.intersects(r1, r2);
        if(!contains) {
            PointF[] pf = getCorners(r2);
            for(PointF p: pf) {
                if(r1.contains(p.x, p.y)) {
                    contains = true;
                    break;
                }
            }
        }
        if(contains) {
            return 0d;
        }

        double distance = 0d;

        // When the horizontal spans overlap, the rectangles are stacked and the vertical gap is
        // returned; e.g. (0,0,10,10) and (2,20,8,30) give 10.
        if(isOverlappingAlongAxis(true, r1, r2)) {
            if(r1.top > r2.bottom)
                return r1.top - r2.bottom;
            if(r2.top > r1.bottom)
                return r2.top - r1.bottom;
        }
        // For rectangles side by side with overlapping vertical spans, the horizontal gap is
        // returned.
        if(isOverlappingAlongAxis(false, r1, r2)) {
            if(r1.left > r2.right)
                return r1.left - r2.right;
            if(r2.left > r1.right)
                return r2.left - r1.right;
        }

        // Otherwise the result is the shortest of the 16 corner-pair distances; e.g. (0,0,10,10)
        // and (20,20,30,30) give sqrt(200), about 14.14. A distance of 0 marks the accumulator as
        // unset, and a shared corner returns 0 at once.
        PointF[] pf1 = getCorners(r2);
        PointF[] pf2 = getCorners(r1);

        for(int i = 0; i < 4; i++) {
            PointF p1 = pf1[i];
            for(int j = 0; j < 4; j++) {
                PointF p2 = pf2[j];

                double d = Math.pow(p1.x - p2.x,  2d) + Math.pow(p1.y - p2.y, 2d);
                d = Math.sqrt(d);
                if(d > 0) {
                    if(distance ==  0)
                        distance = d;
                    else
                        distance = Math.min(distance, d);
                } else {
                    return 0d;
                }
            }
        }

        return distance;
    }

    /**
     * The order is top-left, top-right, bottom-left, bottom-right.
     */
    public PointF[] getCorners(RectF rect) {
        PointF[] p = new PointF[4];
        p[0] = new PointF(rect.left, rect.top);
        p[1] = new PointF(rect.right, rect.top);
        p[2] = new PointF(rect.left, rect.bottom);
        p[3] = new PointF(rect.right, rect.bottom);
        return p;
    }

    /**
     * Returns null for a null or empty list. Only a strictly smaller distance replaces the choice,
     * so ties keep the earlier item.
     */
    public Highlight findClosest() {
        if(this.items == null || this.items.isEmpty()) {
            return null;
        }

        double bestDistance = 0d;
        Highlight selected = null;
        for(Highlight hl: this.items) {
            double distance = distanceBetween(hl.getBounds(), new RectF(0, 0, 1.0f, 1.0f));
            if(selected == null || bestDistance > distance) {
                selected = hl;
                bestDistance = distance;
            }
        }
        return selected;
    }

    private static final float PIXEL_DIFF = 1f;
    /**
     * xAxis true compares left/right spans; false compares top/bottom spans. A negative d1 or d2
     * means the spans are apart. Nearly equal d1 and d2 count as overlap. Otherwise the spans
     * overlap unless exactly one of d1 and d2 is at most 1. For example, [0,10] and [5,20] give 5
     * and 20, which overlap, while [0,10] and [10,20] give 0 and 20, which do not.
     */
    public boolean isOverlappingAlongAxis(boolean xAxis, RectF r1, RectF r2) {
        float d1;
        float d2;

        if(xAxis) {
            d1 = r1.right - r2.left;
            d2 = r2.right - r1.left;
        } else {
            d1 = r1.bottom - r2.top;
            d2 = r2.bottom - r1.top;
        }

        if(d1 < 0 || d2 < 0)
            return false;

        if(Math.abs(d1 - d2) <= PIXEL_DIFF) {
            return true;
        } else {
            return (d1 <= 1) == (d2 <= 1);
        }

    }

    /**
     * Works in two passes. The first collects every other item lying in any requested direction,
     * and the second keeps the best of them. Returns null when none qualify. startFrom is excluded
     * by identity, not by equals.
     */
    public Highlight findNeighbor(Highlight startFrom, boolean left, boolean right, boolean up, boolean down) {
        List<Highlight> neighbors = new ArrayList<>();

        for(Highlight wr: this.items) {
            if(wr == startFrom)
                continue;
            boolean ok = false;

            // Directions combine with OR. For example, right needs the candidate's right edge at
            // or past the start's and its left edge strictly past it.
            if(right)
                ok |= wr.getBounds().right >= startFrom.getBounds().right && wr.getBounds().left > startFrom.getBounds().left;
            if(left)
                ok |= wr.getBounds().right < startFrom.getBounds().right && wr.getBounds().left <= startFrom.getBounds().left;
            if(up)
                ok |= startFrom.getBounds().bottom >= wr.getBounds().bottom && startFrom.getBounds().top > wr.getBounds().top;
            if(down)
                ok |= startFrom.getBounds().bottom <= wr.getBounds().bottom && startFrom.getBounds().top < wr.getBounds().top;

            if(ok) {
                neighbors.add(wr);
                continue;
            }
        }

        Highlight neighbor = null;

        for(Highlight wr: neighbors) {

            // Vertical moves compare overlap and position along the x axis.
            boolean xAxis = up || down;
            // The first candidate is taken outright; each later one must beat the current pick.
            if(neighbor != null) {
                boolean overlapn = isOverlappingAlongAxis(xAxis, neighbor.getBounds(), startFrom.getBounds());
                boolean overlapw = isOverlappingAlongAxis(xAxis, wr.getBounds(), startFrom.getBounds());
                // A candidate that overlaps the start along the compared axis beats one that does
                // not, whichever came first.
                if(overlapn != overlapw) {
                    if(overlapn)
                        continue;
                } else {
                    double distn = distanceBetween(wr.getBounds(), startFrom.getBounds());
                    double distnp = distanceBetween(neighbor.getBounds(), startFrom.getBounds());
                    // Distances within a pixel count as equal. Then a candidate whose left edge
                    // (vertical moves) or top edge (horizontal moves) lies within a pixel of the
                    // start's replaces the pick. Otherwise the pick whose edge is nearer the start
                    // wins, and the current pick is kept on ties.
                    if(Math.abs(distn - distnp) <= PIXEL_DIFF) {
                        if(xAxis && Math.abs(startFrom.getBounds().left - wr.getBounds().left) <= PIXEL_DIFF) {
                        } else if(!xAxis && Math.abs(startFrom.getBounds().top - wr.getBounds().top) <= PIXEL_DIFF) {
                        } else if(xAxis && Math.abs(startFrom.getBounds().left - wr.getBounds().left) <= PIXEL_DIFF) {
                            neighbor = wr;
                            continue;
                        } else if(!xAxis && Math.abs(startFrom.getBounds().top - wr.getBounds().top) <= PIXEL_DIFF) {
                            neighbor = wr;
                            continue;
                        } else if(xAxis && Math.abs(neighbor.getBounds().left - startFrom.getBounds().left) <= Math.abs(wr.getBounds().left - startFrom.getBounds().left)) {
                            continue;
                        } else if(!xAxis && Math.abs(neighbor.getBounds().top - startFrom.getBounds().top) <= Math.abs(wr.getBounds().top - startFrom.getBounds().top)) {
                            continue;
                        }
                    } else {
                        // A candidate at distance 0 replaces the pick; a nonzero one replaces it
                        // only if it is nearer and the pick's own distance is not 0.
                        if(distn != 0 && (distnp == 0 || distn > distnp)) {
                            continue;
                        }
                    }
                }
            }

            neighbor = wr;
        }
        return neighbor;
    }

}
