// Stands in for a lambda of datatransport's event store (obfuscated name kept): turns the time of the last metrics upload, read from its query, into the time window from then to the given time.
package r5;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

public final class m_2 implements u_2.a_2<Cursor, TimeWindow> {
    private final long time;

    public m_2(long time) {
        this.time = time;
    }

    @Override
    public TimeWindow apply(Cursor cursor) {
        cursor.moveToNext();
        return TimeWindow.newBuilder().setStartMs(cursor.getLong(0)).setEndMs(time).build();
    }
}
