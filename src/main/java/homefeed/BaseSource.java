package homefeed;

import com.evsanor.pressreader.android.core.Service;

/**
 * Paging starts from token "0"; reset goes back there but leaves enabled unchanged.
 */
public abstract class BaseSource extends FeedProvider {
    public boolean enabled;
    public String pageToken = "0";

    public BaseSource(Service service) {
        super(service);
    }

    @Override
    public final boolean hasMore() {
        return this.enabled;
    }

    @Override
    public final void reset() {
        this.pageToken = "0";
    }
}
