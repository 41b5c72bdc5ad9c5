/*
 * Routes each non-empty batch to an upload task or a local-insert task, both run on the shared
 * executor.
 */
package reading.analytics;

import androidx.annotation.NonNull;

import app.api.ApiConnectionFactory;
import app.connection.NetworkUtils;
import app.connection.TaskExecutor;

import app.analytics3.EventBatch;

public final class StatsSubmitter {

	public final ApiConnectionFactory articlesApi;

	public StatsSubmitter(@NonNull ApiConnectionFactory articlesApi) {
		this.articlesApi = articlesApi;
	}

	// Uploads the batch when online, otherwise stores it in the local database.
	public final void submit(@NonNull EventBatch entity) {
		if (!entity.hasContent()) return;
		// Connectivity is checked when submit is called, not when the queued task later runs.
		if (NetworkUtils.isConnected()) {
			TaskExecutor.instance.execute(new BatchUploadTask(this, entity));
		} else {
			TaskExecutor.instance.execute(new StatsInsertTask(this, entity));
		}
	}
}
