/*
 * Writes an ExpandableGroup with a title and two Collections into a Parcel, reads it back through
 * CREATOR, and checks the title, the item count, the ids and the display names.
 */
package com.evsanor.pressreader.android.view.expandablerecyclerview.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableGroupTest {

    @Test
    public void aGroupOfCollectionsSurvivesSavedState() {
        Collection all = Collection.createAll();
        Collection trips = new Collection();
        trips.collectionId = "c9";
        trips.displayName = "Trips";
        // One item comes from createAll and the other is filled in by hand, so both kinds of
        // Collection go through the parcel.
        ExpandableGroup<Collection> group = new ExpandableGroup<>("My collections", Arrays.asList(all, trips));

        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // The position is rewound before reading, and the parcel is recycled only after
        // createFromParcel has read it.
        parcel.setDataPosition(0);
        ExpandableGroup<?> restored = ExpandableGroup.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("My collections", restored.title);
        assertEquals(2, restored.getItemCount());
        assertEquals("all", ((Collection) restored.items.get(0)).collectionId);
        // toString on the restored item gives its displayName "Trips".
        assertEquals("Trips", restored.items.get(1).toString());
    }
}
