/*
 * Holds the fixed table of report reason labels, keyed 0 to 4. Fetches an article's direct link
 * from v1/articles/{id}/directlink/ and maps the reply to a String through a ReactiveHandler bound
 * to cid.
 */
package app.api;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.flow.ReactiveHandler;
import io.reactivex.Single;

public final class ReportReasons {

	public static SparseArray<String> reasons = new SparseArray<>();
	static {
		reasons.put(0, "Spam");
		reasons.put(1, "Unlawful");
		reasons.put(2, "Harassment");
		reasons.put(3, "Indecent");
		reasons.put(4, "Irrelevant");
	};

	public static Single<String> getDirectLink(Service service, String articleId, String cid) {
		return new RestRequest(service, String.format("v1/articles/%s/directlink/", articleId)).get()
				.map(new ReactiveHandler(cid, 2));
	}
}
