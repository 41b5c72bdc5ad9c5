/*
 * Provides five orderings behind one Comparator type, each exposed as a shared constant and
 * selected by kind in compare. Kinds 1 and 4 sort descending by comparing the second argument to
 * the first. Kind 2 compares map-entry string values ignoring case, kind 3 orders categories by
 * their order value, and kind 0 delegates to j6_2.a.
 */
package app.dispatch3;

import bo.app.j6_2;
import bo.app.r4_2;

import app.catalog.Category;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import app.connection.NetworkUtils;

import store.StoredEntry;

// Shared comparator; kind selects which ordering is applied.
public final class SortComparator implements Comparator {
    /**
     * The instances hold no state beyond kind, so each constant can be reused across any number of
     * sorts.
     */
    public static final SortComparator VALUE_IGNORE_CASE = new SortComparator(2);
    public static final SortComparator NAME_ORDER = new SortComparator(3);
    public static final SortComparator ITEM_ORDER = new SortComparator(0);
    public static final SortComparator KEY_DESC = new SortComparator(4);
    public static final SortComparator FILE_NAME_DESC = new SortComparator(1);
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return j6_2.a((r4_2) first, (r4_2) second);
            case 1:
                {
                    File file = (File) first;
                    File file2 = (File) second;
                    // Comparing second to first reverses the natural order: files named "a" and
                    // "b" sort with "b" first.
                    return file2.getName().compareTo(file.getName());
                }
            case 2:
                return ((String) ((Map.Entry) first).getValue()).compareToIgnoreCase((String) ((Map.Entry) second).getValue());
            case 3:
                {
                    Category entry = (Category) first;
                    Category entry2 = (Category) second;
                    // compareValues accepts nullable values and treats null as smaller than any
                    // non-null value.
                    return ComparisonsKt.compareValues(entry.getOrder(), entry2.getOrder());
                }
            // Every kind above 3 lands here and orders entries by key, descending.
            default:
                {
                    StoredEntry storedEntry = (StoredEntry) first;
                    StoredEntry storedEntry2 = (StoredEntry) second;
                    return storedEntry2.getKey().compareTo(storedEntry.getKey());
                }
        }
    }
}
