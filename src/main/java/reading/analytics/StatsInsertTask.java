/*
 * Stores a batch's events offline as one database row. The row holds the batch type and the events
 * serialized as a JSON array.
 */
package reading.analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;

import app.analytics3.EventBatch;
import app.analytics3.ReadEvent;
import app.connection.TaskExecutor;
import app.di3.PressReaderApp;

import logging.Logger;

public final class StatsInsertTask extends TaskExecutor.CancellableTask {

	public final StatsSubmitter sender;
	public final EventBatch batch;

	public StatsInsertTask(final StatsSubmitter sender, final EventBatch batch) {
		this.sender = sender;
		this.batch = batch;
	}

	@Override
	public final void run() {
		int type = batch.type;
		JsonArray array = new JsonArray();
		// Only the event array is stored; the view, device and session fields that the upload adds
		// are not kept.
		for (ReadEvent event : batch.pendingEvents) {
			array.add(event.toJson());
		}
		final String message = array.toString();
		final ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(type));
		values.put("message", message);
		final SQLiteDatabase db = PressReaderApp.getInstance().dataStore.openDatabase();
		// When the database cannot be opened, the batch is dropped without logging. Insert
		// failures are logged and not rethrown.
		if (db != null) {
			try {
				db.insert("reading_map_sta", null, values);
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
	}
}
