package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.connection.Holder;
import app.download2.Issue;
import com.evsanor.pressreader.android.core.Service;

/**
 * Adds the message's license URL to the current library item; IssueDownloader picks one of them
 * at random to activate the issue.
 */
public final class LicenseUrlListener implements EndTextElementListener {

    public final Holder target;

    public LicenseUrlListener(Holder holder, Service service) {
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Object obj = this.target.value;
        if (obj != null && !TextUtils.isEmpty(s)) {
            ((Issue) obj).bookmarks.add(s);
        }
    }
}
