package cache;

import app.connection.DatabaseHelper;

/**
 * Access to the saved feed articles (the "articles" table) through the app's database helper.
 */
public final class ArticlesDao {
    public final DatabaseHelper databaseHelper;

    public ArticlesDao(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
