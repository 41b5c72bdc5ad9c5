/*
 * Two-argument inset callback that sets the bottom padding of the publications sections list from
 * the second value, keeping the list's other padding.
 */
package app.publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SectionsPaddingAction extends Lambda<Unit> implements Function2<Integer, Integer, Unit> {
    public final View root;

    @Override
    public final Unit invoke(Integer object, Integer object2) {
        ((Number)object).intValue();
        int bottomInset = ((Number)object2).intValue();
        // The list is looked up in root on every call, so it must exist there.
        View view = (RecyclerView)this.root.findViewById(R.id.publications_sections);
        // The inset is scaled by the density and truncated. For example, 24 at a density of 2.75
        // gives 66 pixels.
        view.setPadding(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), (int)(bottomInset * AppUtils.density));
        return Unit.INSTANCE;
    }

    public SectionsPaddingAction(View view) {
        super(2);
        this.root = view;
    }
}
