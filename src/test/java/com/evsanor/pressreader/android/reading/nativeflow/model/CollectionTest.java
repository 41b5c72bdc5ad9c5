/*
 * Builds bookmark collections from JSON objects through the Collection JSON constructor. It checks
 * how names and types come out for a server "read later" entry, an offline entry and a typed
 * entry, then sends one through a Parcel and gathers ids from a set. Each check reads public
 * fields or toString directly.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static Collection parse(String json) {
        return new Collection(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void bookmarkCollectionsFromTheServerAndOfflineStore() {
        // The id "readlater" makes isReadLater true and type read 1, although the JSON type is 0.
        // The lowercase name comes back from toString as "Read later", and contentCount stays the
        // string "5".
        Collection readLater = parse("{\"id\": \"readlater\", \"name\": \"read later\", \"contentCount\": \"5\", \"isPublic\": true, \"type\": 0}");
        assertTrue(readLater.isReadLater());
        assertEquals(1, readLater.type);
        assertEquals("Read later", readLater.toString());
        assertEquals("5", readLater.contentCount);
        assertTrue(readLater.isPublic);

        // With only offline_id given, collectionId stays null and offlineId holds 12 as a Long;
        // this type-2 name stays lowercase.
        Collection offline = parse("{\"offline_id\": 12, \"name\": \"trips\", \"type\": 2}");
        assertNull(offline.collectionId);
        assertEquals(Long.valueOf(12), offline.offlineId);
        assertEquals("trips", offline.displayName);
        // The type-3 entry's name "travel" is shown as "Travel".
        assertEquals("Travel", parse("{\"id\": \"c9\", \"name\": \"travel\", \"type\": 3}").displayName);

        Parcel parcel = Parcel.obtain();
        readLater.writeToParcel(parcel, 0);
        // The position is rewound to 0 after writing; without this, CREATOR would read from the
        // end of the data.
        parcel.setDataPosition(0);
        Collection copy = Collection.CREATOR.createFromParcel(parcel);
        assertEquals("readlater", copy.collectionId);
        // readLater was parsed without an offline_id, and its parcelled copy reads -1 for it.
        assertEquals(Long.valueOf(-1), copy.offlineId);
        // collectIds maps the set to its ids: the copy gives "readlater" and createAll gives
        // "all".
        assertEquals(new HashSet<>(Arrays.asList("readlater", "all")),
                Collection.collectIds(new HashSet<>(Arrays.asList(copy, Collection.createAll()))));
        parcel.recycle();
    }
}
