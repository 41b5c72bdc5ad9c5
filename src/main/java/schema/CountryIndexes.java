package schema;

/**
 * Indexes of the newspaper-to-country links, joined by newspaper and by country code. Each entry
 * is one complete SQL statement.
 */
public final class CountryIndexes {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",
    };
}
