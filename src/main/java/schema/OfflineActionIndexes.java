package schema;

/**
 * Indexes of the queued offline actions, read per service. Each entry is one complete SQL
 * statement.
 */
public final class OfflineActionIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX offline_actions_idx_by_service_id ON offline_actions(service_id);",
    };
}
