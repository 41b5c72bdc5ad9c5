package schema;

/**
 * Indexes of the latest issue dates, read per service. Each entry is one complete SQL statement.
 */
public final class LatestDateIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX newspapers_latest_date_idx_by_service_id ON newspapers_latest_date(service_id);",
    };
}
