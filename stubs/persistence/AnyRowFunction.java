// Stands in for the step of datatransport's event store (SQLiteEventStore) that tells whether a query found any row (Cursor::moveToNext), as the lambdas merged into app classes reach it.
package persistence;

import android.database.Cursor;

import r5.u_2;

public final class AnyRowFunction implements u_2.a_2<Cursor, Boolean> {
    public static final AnyRowFunction INSTANCE = new AnyRowFunction();

    private AnyRowFunction() {
    }

    @Override
    public Boolean apply(Cursor cursor) {
        return cursor.moveToNext();
    }
}
