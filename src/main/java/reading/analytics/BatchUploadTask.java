/*
 * Builds a JSON upload from an EventBatch and posts it to a reading-statistics endpoint on a
 * background task. Before serializing, it writes the current time and the zone offset into the
 * batch, so the batch is changed as a side effect. The request goes to one of two URLs, chosen by
 * batch type, and carries the user's access token. Missing content, no registered user, a failed
 * or empty token, or an empty URL each end the task without sending or storing anything.
 */
package reading.analytics;

import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.ServiceLocator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.analytics3.EventBatch;
import app.analytics3.ReadEvent;
import app.api.ApiConnectionFactory;
import app.connection.TaskExecutor;

import logging.Logger;

import app.resources.OnlineViewResource;

public final class BatchUploadTask extends TaskExecutor.CancellableTask {

	public final StatsSubmitter sender;
	public final EventBatch batch;

	public BatchUploadTask(final StatsSubmitter sender, final EventBatch batch) {
		this.sender = sender;
		this.batch = batch;
	}

	@Override
	public final void run() {
		if (!batch.hasContent()) {
			return;
		}
		// Example: in a UTC+1 zone during daylight time, the raw offset is 3600000 ms and DST
		// savings add 3600000 ms. That gives 120 minutes, stored as "-120".
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		int rawOffset = timeZone.getRawOffset();
		// Offset from UTC in minutes, negated.
		batch.userTimeOffset = String.valueOf(-TimeUnit.MINUTES.convert(
				(timeZone.inDaylightTime(Calendar.getInstance().getTime()) ? timeZone.getDSTSavings() : 0)
						+ rawOffset, TimeUnit.MILLISECONDS));
		// The time is formatted with the batch's own dateFormat, so its pattern and zone come from
		// EventBatch.
		batch.userCurrentTime = batch.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
		ApiConnectionFactory api = sender.articlesApi;
		int type = batch.type;
		JsonArray array = new JsonArray();
		for (ReadEvent event : batch.pendingEvents) {
			array.add(event.toJson());
		}
		JsonObject object = new JsonObject();
		object.addProperty("userCurrentTime", batch.userCurrentTime);
		object.addProperty("userTimeOffset", batch.userTimeOffset);
		object.addProperty("view", batch.view);
		// Only the "Book" view sends its event array under "events"; every other view sends the
		// same array under "frames".
		if (batch.view.equals("Book")) {
			object.add("events", array);
		} else {
			object.add("frames", array);
		}
		object.add("device", EventBatch.device);
		object.add("os", EventBatch.os);
		object.add("application", EventBatch.application);
		object.add("session", EventBatch.session);
		String body = object.toString();
		if (TextUtils.isEmpty(body)) {
			return;
		}
		Service service = ServiceLocator.currentService();
		// When there is no current service or the user is unregistered, the batch is dropped
		// rather than saved for later.
		if (service == null || !service.isRegisteredUser()) {
			return;
		}
		String token;
		try {
			token = AuthService.getToken(service);
		} catch (AuthService.TokenRetrievalException e) {
			Logger.DEFAULT.error(e);
			return;
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}
		String url;
		// For type 4, the URL is the book-events base followed by "v1/collect/batch/?accessToken="
		// and the URI-encoded token. An empty base gives a null URL, which stops the upload below.
		if (type == 4) {
			String baseUrl = OnlineViewResource.sBookEventsServices.firstMessage();
			if (TextUtils.isEmpty(baseUrl)) {
				url = null;
			} else {
				url = baseUrl + String.format("%s/?accessToken=%s", "v1/collect/batch",
						Uri.encode(token));
			}
		} else {
			// Every type other than 4 uses the service's access-token URL for the
			// "ReadArticles/Add" method.
			url = OnlineViewResource.sService.getAccessTokenUrl(service, token, "ReadArticles/Add");
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		HttpURLConnection connection = null;
		try {
			connection = api.openConnection(url);
			// Try-with-resources closes the writer, which flushes the UTF-8 body before the
			// response is read.
			try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
				writer.write(body);
			}
			// Reading the response code makes the request complete; the code itself is not
			// checked.
			connection.getResponseCode();
		} catch (IOException e) {
			Logger.DEFAULT.error(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
