/*
 * Supplies sort options to a spinner using the sorting_spinner_item layout. In the drop-down list,
 * the row whose position equals the IntRef's element gets its text colored with the main green
 * color, marking the current choice.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

import java.util.List;

import jp.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class SortingSpinnerAdapter extends ArrayAdapter<SearchResultsArticlesAdapter.SortOption> {
    public final IntRef selectionState;

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter, android.widget.BaseAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.f(viewGroup, "parent");
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        // Only the matching row is recolored; for example, with element 2, only the third row's
        // text view, found by numeric id, turns green.
        if (i == this.selectionState.element) {
            ((TextView) dropDownView.findViewById(16908308)).setTextColor(dropDownView.getResources().getColor(R.color.pressreader_main_green));
        }
        // The base ArrayAdapter's row is returned whether or not it was recolored.
        Intrinsics.e(dropDownView, "super.getDropDownView(po…                        }");
        return dropDownView;
    }

    public SortingSpinnerAdapter(List<SearchResultsArticlesAdapter.SortOption> list, IntRef selectionState2, Context context) {
        super(context, R.layout.sorting_spinner_item, list);
        this.selectionState = selectionState2;
    }
}
