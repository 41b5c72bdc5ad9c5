/*
 * Writes to the locally cached subscriptions table through the DatabaseHelper's database.
 * insertAll adds one row per subscription inside a single transaction and commits only if the loop
 * finishes without throwing; deleteByService removes every row whose service_name matches the
 * given service.
 */
package app.subscriptions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.connection.DatabaseHelper;
import app.newspapers.query.DatabaseQuery;
import app.subscription2.IxnoTorSubscription;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import logging.Logger;

public final class SubscriptionStore extends DatabaseQuery {

    public final DatabaseHelper dbHelper;

    public SubscriptionStore(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void insertAll(List<IxnoTorSubscription> subscriptions) {
        SQLiteDatabase db = dbHelper.openDatabase();
        try {
            db.beginTransaction();
            // One ContentValues is reused and cleared for each item, so no column carries over
            // from the previous subscription.
            ContentValues values = new ContentValues();
            for (IxnoTorSubscription item : subscriptions) {
                values.clear();

                values.put("id", item.id);
                values.put("service_name", item.serviceName);
                values.put("cid", item.cid);
                values.put("title", item.title);
                values.put("country", item.country);
                values.put("language", item.language);

                // insert reports a failed row by returning -1 rather than throwing, so that row is
                // skipped and the transaction still commits.
                db.insert("subscriptions", null, values);
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.report(e);
        } finally {
            db.endTransaction();
        }
    }

    public void deleteByService(Service service) {
        SQLiteDatabase db = dbHelper.openDatabase();
        db.delete("subscriptions", "service_name=?",
                new String[]{service.getName()});
    }
}
