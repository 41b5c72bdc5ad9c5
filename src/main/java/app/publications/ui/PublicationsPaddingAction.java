/*
 * One-argument callback that gives a RecyclerView a fixed top padding and a bottom spacing between
 * items. The view it receives is only checked. The padding and spacing values come from the
 * constructor and are applied to the stored list.
 */
package app.publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.BottomSpacingDecoration;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.Unit;

public final class PublicationsPaddingAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int itemSpacing;
    public final int paddingTop;
    public final RecyclerView recyclerView;

    @Override
    public final Unit invoke(View object) {
        Intrinsics.f((View)object, "it");
        View view = this.recyclerView;
        // Left, right and bottom padding are kept as they are; only the top changes.
        view.setPadding(view.getPaddingLeft(), this.paddingTop, this.recyclerView.getPaddingRight(), this.recyclerView.getPaddingBottom());
        BottomSpacingDecoration decoration = new BottomSpacingDecoration(this.itemSpacing);
        ArrayList<Class> excludedClasses = new ArrayList<>();
        // Header rows are listed as excluded from the bottom spacing.
        excludedClasses.add(PublicationsHeaderView.class);
        decoration.excludedClasses = excludedClasses;
        // Each call adds one more decoration, and the offsets of decorations added by repeated
        // calls add up.
        this.recyclerView.addItemDecoration(decoration);
        return Unit.INSTANCE;
    }

    public PublicationsPaddingAction(RecyclerView recyclerView, int paddingTop, int itemSpacing) {
        super(1);
        this.recyclerView = recyclerView;
        this.paddingTop = paddingTop;
        this.itemSpacing = itemSpacing;
    }
}
