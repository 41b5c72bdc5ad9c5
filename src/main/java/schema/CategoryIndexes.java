package schema;

/**
 * Indexes of the newspaper-to-category links, joined by newspaper and by category name. Each entry
 * is one complete SQL statement.
 */
public final class CategoryIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX newspapers_to_categories_idx_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);",
    };
}
