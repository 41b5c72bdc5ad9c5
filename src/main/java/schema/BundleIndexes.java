package schema;

/**
 * Indexes of the bundles table, read per service. Each entry is one complete SQL statement.
 */
public final class BundleIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX bundles_idx_by_service_id ON bundles(service_id);",
    };
}
