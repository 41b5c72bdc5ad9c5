/*
 * Pages fragments over the public collections field, showing only collections whose display name
 * has at most one slash. getCount, getItem and getPageTitle each rebuild that filtered list, so a
 * position stays valid only while collections is unchanged between calls. getItem puts the
 * collection at the position into a bundle under "COLLECTION" for a new RssOnlyCollectionFragment.
 * getPageTitle shows the last path segment of the name.
 */
package app.collections;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;

import app.collection.RssOnlyCollectionFragment;

import app.discussion.CollectionList;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class CollectionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * While this is null, getCount returns 0 and getPageTitle returns an empty string.
     */
    public CollectionList collections;

    public CollectionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        List<Collection> filteredCollections = getFilteredCollections();
        if (filteredCollections != null) {
            return filteredCollections.size();
        }
        return 0;
    }

    // Each tab is the collection screen of the multiple-RSS home, for the collection at that
    // position of the filtered list.
    @Override
    public final Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putParcelable("COLLECTION", getFilteredCollections().get(position));
        RssOnlyCollectionFragment fragment = new RssOnlyCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        Collection collection;
        List<Collection> filteredCollections = getFilteredCollections();
        if (filteredCollections == null || (collection = filteredCollections.get(position)) == null) {
            return "";
        }
        String name = collection.displayName;
        // The title is the text after the last slash, or the whole name when it has none; for
        // example "news/world" gives "world" and "sports" gives "sports".
        return name != null ? StringsKt.substringAfterLast(name, '/', name) : "";
    }

    // Keeps only the collections whose name contains at most one '/'.
    public final List<Collection> getFilteredCollections() {
        ArrayList arrayList;
        // A null collections field yields null rather than an empty list, and callers check for
        // that.
        CollectionList collectionsLists = this.collections;
        if (collectionsLists != null) {
            arrayList = new ArrayList();
            for (Object item : collectionsLists) {
                CharSequence name = ((Collection) item).displayName;
                StringBuilder slashes = new StringBuilder();
                int length = name.length();
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    char charAt = name.charAt(index);
                    if (charAt == '/') {
                        slashes.append(charAt);
                    }
                    index++;
                }
                String slashText = slashes.toString();
                // Slashes are gathered into a builder and counted by its length; for example "a/b"
                // gives "/" (length 1, kept) and "a/b/c" gives "//" (length 2, dropped).
                if (slashText.length() <= 1) {
                    arrayList.add(item);
                }
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }
}
