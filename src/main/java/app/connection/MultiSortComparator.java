/*
 * Sorts three unrelated kinds of objects through one raw Comparator, where the mode picks the
 * rule: mode 0 orders Wi‑Fi scan results by signal level, mode 1 orders issue date records newest
 * first, and any other mode orders entries by their order field. The three shared constants are
 * ready-made instances for these modes. Passing an object of the wrong type for the mode fails
 * with a ClassCastException.
 */
package app.connection;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import entries.Entry;
import entries.EntryPatterns;

import java.util.Comparator;
import java.util.regex.Pattern;

public final class MultiSortComparator implements Comparator {
    public static final MultiSortComparator BY_SIGNAL = new MultiSortComparator(0);
    public static final MultiSortComparator BY_DATE = new MultiSortComparator(1);
    public static final MultiSortComparator BY_ENTRY = new MultiSortComparator(2);
    public final int mode;

    public MultiSortComparator(final int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.mode) {
            // Every mode other than 0 or 1 lands here, so BY_ENTRY and unknown modes share this
            // rule. The lower order sorts first: orders 3 and 5 give -1, and equal orders give 0.
            default: {
                final Entry e = (Entry)o;
                final Entry e2 = (Entry)o2;
                final Pattern pattern = EntryPatterns.pattern;
                final int n = -1;
                // null entries sort before non-null ones
                if (e == null && e2 != null) {
                    return n;
                }
                if (e != null && e2 == null) {
                    return 1;
                }
                if (e == null && e2 == null) {
                    return 0;
                }
                final int order1 = e.order;
                final int order2 = e2.order;
                if (order1 < order2) {
                    return n;
                }
                if (order1 > order2) {
                    return 1;
                }
                return 0;
            }
            case 1: {
                // newest date first
                final IssueDateInfo issueDateInfo = (IssueDateInfo)o;
                return ((IssueDateInfo)o2).date.compareTo(issueDateInfo.date);
            }
            case 0: {
                final ScanResult scanResult = (ScanResult)o;
                final ScanResult scanResult2 = (ScanResult)o2;
                // compareSignalLevel is negative when the first level is weaker, so weaker
                // networks sort ahead of stronger ones.
                return WifiManager.compareSignalLevel(scanResult.level, scanResult2.level);
            }
        }
    }
}
