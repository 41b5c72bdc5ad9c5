// Stands in for datatransport's event store (SQLiteEventStore) as the lambdas merged into app classes reach it (obfuscated names kept): the members the real class keeps private; the real store runs its own copies of those lambdas, so nothing here makes one.
package r5;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.List;

import javax.inject.Provider;

public abstract class u_2 {
    /** The wall clock. */
    public Clock b;
    /** The store's settings. */
    public e d;
    /** The app's package name. */
    public Provider<String> e;

    /** The open database. */
    public abstract SQLiteDatabase i();

    /** The row id of the transport context, or null when it has none. */
    public abstract Long getContextId(SQLiteDatabase db, TransportContext context);

    /** Up to limit stored events of the context. */
    public abstract List<PersistedEvent> v(SQLiteDatabase db, TransportContext context, int limit);

    /** Runs fn on the cursor and closes the cursor afterwards, whatever fn does. */
    public static <T> T L(Cursor cursor, a_2<Cursor, T> fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A step run on the database or on a cursor. */
    public interface a_2<T, U> {
        U apply(T t);
    }

    /** One stored metadata pair of an event: name and value. */
    public static final class b_2 {
        public final String a;
        public final String b;

        public b_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }

    /** Work run again while the database is locked (its method under the name TaskDispatcher gives it). */
    public interface c_2<T> {
        T execute();
    }
}
