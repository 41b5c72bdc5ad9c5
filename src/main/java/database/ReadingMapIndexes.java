/*
 * Holds the SQL statement that indexes the reading_map_sta table by its type column.
 */
package database;

import app.newspapers.query.DatabaseQuery;

public final class ReadingMapIndexes extends DatabaseQuery {

    public static final String[] indexStatements = new String[] {

            "CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);",


    };

}
