package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

/**
 * The categories table: the categories and sections of a service's catalogue, keyed by service id
 * and name.
 */
public final class CategoryQueries {

    private CategoryQueries() {
    }

    /**
     * Stores the category of the service in its serviceId under the given order; a row with the
     * same service and name is replaced.
     */
    public static void insert(SQLiteDatabase db, Category category, int order) {
        ContentValues values = new ContentValues();
        values.put("service_id", category.serviceId);
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("display_name", category.getDisplayName());
        values.put("slug", category.getSlug());
        Category parent = category.getParent();
        values.put("parent_name", parent != null ? parent.getName() : null);
        values.put("category_order", order);
        db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
