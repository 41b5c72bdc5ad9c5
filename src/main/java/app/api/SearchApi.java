/*
 * Full-text search helpers built on g_2.a(). Recommendations and history come back as lists
 * through response mappers, while removeHistory sends a GET and reports only completion or
 * failure.
 */
package app.api;

import android.text.TextUtils;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import search2.HistoryItem;

public final class SearchApi {

	public static Single<List<Suggestion>> getRecommendations(String pattern, int limit) {
		final RestRequest req = new RestRequest(g_2.a(), "fts/GetRecommendation");
		req.addQueryParameter("pattern", pattern);
		req.addQueryParameter("rowCount", String.valueOf(limit));
		return req.get().map(app.event.ResponseMapper.MAP_LIST);
	}

	public static Completable removeHistory(int id) {
		final RestRequest req = new RestRequest(g_2.a(), "fts/RemoveHistory");
		// The id argument is sent as the SearchArea parameter.
		req.addQueryParameter("SearchArea", String.valueOf(id));
		final Single response = req.get();
		return new CompletableFromSingle<>(response);
	}

	public static Single<List<HistoryItem>> getHistory(String pattern, int searchArea, int limit) {
		final RestRequest req = new RestRequest(g_2.a(), "fts/GetHistory");
		// useContentProxy is always sent as true.
		req.addQueryParameter("useContentProxy", String.valueOf(true));
		req.addQueryParameter("SearchArea", String.valueOf(searchArea));
		req.addQueryParameter("pattern", pattern);
		req.addQueryParameter("rowCount", String.valueOf(limit));
		return req.get().map(ResponseMapper.elementListMapper);
	}

	/**
	 * toString returns the text, or Object's default string when the text is null or empty.
	 */
	public static final class Suggestion {

		public String text;

		public Suggestion(final String text) {
			this.text = text;
		}

		@Override
		public final String toString() {
			return TextUtils.isEmpty(this.text) ? super.toString() : this.text;
		}
	}
}
