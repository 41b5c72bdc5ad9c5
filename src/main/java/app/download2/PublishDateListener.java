/*
 * Parses the element text as a yyyy-MM-dd date in the US locale into the issue's publishDate, but
 * only while the shared holder has no value. Text that does not parse is logged and leaves
 * publishDate unchanged.
 */
package app.download2;

import android.sax.EndTextElementListener;

import app.connection.Holder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import timber.log.Timber;

public final class PublishDateListener implements EndTextElementListener {

	public final IssueDownloader target;
	public final Holder holder;

	public PublishDateListener(IssueDownloader target, Holder holder) {
		this.target = target;
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		if (holder.value == null) {
			try {
				target.issue.publishDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
			} catch (ParseException e) {
				Timber.e(e);
			}
		}
	}
}
