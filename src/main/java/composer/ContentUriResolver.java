/*
 * Reads the _data column from the first row a content query returns for a URI and an optional
 * selection. It returns null when the query gives no cursor or no rows.
 */
package composer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentUriResolver {
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = { column };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column. The finally block closes the cursor on that throw, on the early return
                // and on the fall-through alike.
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
