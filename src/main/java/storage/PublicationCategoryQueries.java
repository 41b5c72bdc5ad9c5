package storage;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;
import app.catalog.Newspaper;

/**
 * The links between publications and the categories they are listed in (newspapers_to_categories),
 * with each publication's order inside the category.
 */
public final class PublicationCategoryQueries {

    public final void addPublication(SQLiteDatabase db, long serviceId, String categoryName, int order, String cid) {
        ContentValues values = new ContentValues();
        values.put("newspaper_service_id", serviceId);
        values.put("newspaper_cid", cid);
        values.put("category_name", categoryName);
        values.put("newspaper_order", order);
        db.insert("newspapers_to_categories", null, values);
    }

    /**
     * Adds one link through a prepared insert helper whose column indexes the caller looked up
     * once; the publication's service id is in its serviceId, its order in the category is the
     * category's order.
     */
    public final void insertCategory(DatabaseUtils.InsertHelper helper, int serviceIdColumn, int cidColumn, int categoryColumn, int orderColumn, Newspaper newspaper, Category category) {
        helper.prepareForInsert();
        helper.bind(serviceIdColumn, newspaper.serviceId);
        helper.bind(cidColumn, newspaper.cid);
        helper.bind(categoryColumn, category.getName());
        helper.bind(orderColumn, category.getOrder());
        helper.execute();
    }

    /**
     * Removes the service's links and its categories.
     */
    public final void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_categories", "newspaper_service_id=?", new String[]{String.valueOf(serviceId)});
        CategoryQueries.deleteForService(db, serviceId);
    }
}
