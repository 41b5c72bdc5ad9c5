package app.lambdas;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import r5.u_2;

/**
 * Cursor steps of the event store's metadata read, chosen by kind. Kind 2 reads the event_id,
 * name and value rows of event_metadata into the map, one set of name/value pairs per event id.
 */
public final class MetadataConsumer implements u_2.a_2<Cursor, Object> {
    public final HashMap<Long, Set<u_2.b_2>> metadataByEvent;
    public final int kind;

    public MetadataConsumer(HashMap<Long, Set<u_2.b_2>> metadataByEvent, int kind) {
        this.metadataByEvent = metadataByEvent;
        this.kind = kind;
    }

    @Override
    public final Object apply(Cursor cursor) {
        switch (kind) {
            case 2:
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    Set<u_2.b_2> metadata = metadataByEvent.get(eventId);
                    if (metadata == null) {
                        metadata = new HashSet<>();
                        metadataByEvent.put(eventId, metadata);
                    }
                    metadata.add(new u_2.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            default:
                throw new IllegalStateException("no cursor step of kind " + kind);
        }
    }
}
