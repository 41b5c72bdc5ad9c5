package app.holder;

import app.connection.DatabaseHelper;

import app.newspapers.query.DatabaseQuery;

/**
 * Wraps a DatabaseHelper so it can be passed where a DatabaseQuery is expected.
 */
public final class SourceHolder extends DatabaseQuery {
    public final DatabaseHelper delegate;

    public SourceHolder(DatabaseHelper databaseHelper) {
        this.delegate = databaseHelper;
    }
}
