/*
 * One-argument view callback that reads the start-section spacing through the given view's
 * resources and applies it as the list view's top offset.
 */
package app.publications.ui;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class TopOffsetAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final PublicationsListFragment owner;

    @Override
    public final Unit invoke(View object) {
        View view = (View)object;
        Intrinsics.f(view, "it");
        // getDimensionPixelOffset converts the dimension to whole pixels by truncating.
        int topOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView listView = this.owner.listView;
        // Without a list view, the offset is read but not applied.
        if (listView == null) return Unit.INSTANCE;
        listView.setTopOffset(topOffset);
        return Unit.INSTANCE;
    }

    public TopOffsetAction(PublicationsListFragment publicationsListFragment) {
        super(1);
        this.owner = publicationsListFragment;
    }
}
