package schema;

/**
 * Indexes of the recent orders, joined to newspapers by cid. Each entry is one complete SQL
 * statement.
 */
public final class RecentOrderIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(CID);",
    };
}
