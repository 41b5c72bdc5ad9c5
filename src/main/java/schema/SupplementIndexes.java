package schema;

/**
 * Indexes of the newspaper-to-supplement links, looked up by parent, by supplement and by service.
 * Each entry is one complete SQL statement.
 */
public final class SupplementIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
    };
}
