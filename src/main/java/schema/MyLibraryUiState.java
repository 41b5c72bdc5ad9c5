package schema;

/**
 * Indexes of the per-issue reading state (current article and section), read by service and issue.
 * Each entry is one complete SQL statement.
 */
public final class MyLibraryUiState {
    public static final String[] indexStatements = new String[] {
            "CREATE INDEX newspaper_radio_idx_by_service_id_and_issue_id ON newspaper_radio(service_id, issue_id);",
    };
}
