package app.newspapers.query;

import app.connection.DatabaseHelper;

/**
 * The database the books catalog is kept in.
 */
public final class PressSessionExtras {
    public final DatabaseHelper openHelper;

    public PressSessionExtras(DatabaseHelper openHelper) {
        this.openHelper = openHelper;
    }
}
