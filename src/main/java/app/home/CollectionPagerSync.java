/*
 * Fragment-result listener that applies a chosen collection. It reads SELECTED_COLLECTION from the
 * result Bundle, stores it on the fragment's view model, and then moves the ViewPager to the page
 * whose collection has the same id. When the view or the pager is absent, the view model is still
 * updated but the page does not change.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.collections.CollectionPagerAdapter;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class CollectionPagerSync extends Lambda implements Function2 {
    public final MultipleRssHomeFragment owner;

    public CollectionPagerSync(MultipleRssHomeFragment multipleRssHomeFragment) {
        super(2);
        this.owner = multipleRssHomeFragment;
    }

    @Override // ip.Function2
    public final Object invoke(Object key, Object result) {
        String requestKey = (String) key;
        Bundle resultBundle = (Bundle) result;
        jp.Intrinsics.checkNotNullParameter(requestKey, "key");
        jp.Intrinsics.checkNotNullParameter(resultBundle, "bundle");
        Collection collection = (Collection) resultBundle.getParcelable("SELECTED_COLLECTION");
        // Stored before any view lookup, and stored as null when the Bundle holds no collection.
        this.owner.getViewModel().collection = collection;
        View view = this.owner.getView();
        if (view != null) {
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            if (viewPager != null) {
                CollectionPagerAdapter collectionPagerAdapter = this.owner.pagerAdapter;
                if (collectionPagerAdapter != null) {
                    ArrayList<Collection> arrayList = collectionPagerAdapter.collections;
                    // Index of the selected collection in the pager, or -1 when it is not listed.
                    int index = 0;
                    // A null collections list skips the search and leaves the index at 0.
                    if (arrayList != null) {
                        Iterator<Collection> iterator = arrayList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            } else if (jp.Intrinsics.areEqual(iterator.next().collectionId, collection != null ? collection.collectionId : null)) {
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    // The second argument makes the pager animate to the page.
                    viewPager.setCurrentItem(index, true);
                    return Unit.INSTANCE;
                }
                // A null pagerAdapter raises the uninitialized-property error here instead of
                // returning.
                jp.Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
