package homefeed;

import app.connection.SwitchMapper;
import app.feed2.FeedItem;
import app.monitor.Monitor;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a page of articles for a Monitor from "TopNewsFeed/GetMonitorArticles". It sends the
 * inherited pageToken and the monitor's monitorId, then maps the response through SwitchMapper on
 * the computation scheduler. getMonitorId returns monitorKey as text, which is a different field
 * from the monitorId sent in the request.
 */
public final class MonitorFeed extends BaseSource {

    public Monitor monitor;

    public MonitorFeed(Service service, Monitor monitor) {
        super(service);
        this.monitor = monitor;
    }

    public final String getMonitorId() {
        return String.valueOf(monitor.monitorKey);
    }

    public final String getTitle() {
        return monitor.title;
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        Service service = this.mService;
        // The token and id are read once per load, so changes made after this call do not affect
        // the request already built.
        String pageToken = this.pageToken;
        long monitorId = this.monitor.monitorId;
        RestRequest request = new RestRequest(service, "TopNewsFeed/GetMonitorArticles");
        request.addParam("dir", "1");
        request.addParam("showSame", "true");
        request.addParam("pageSize", String.valueOf(20));
        request.addParam("monitor", String.valueOf(monitorId));
        request.addParam("token", pageToken);
        // Up to three retries on failure before the error reaches the mapper's stream.
        Single response = request.get().retry(3).observeOn(Schedulers.computation());
        SwitchMapper mapper = new SwitchMapper(this, 12);
        // SingleFlatMap is the operator behind Single.flatMap, so this matches
        // response.flatMap(mapper).toObservable().
        return new SingleFlatMap(response, mapper).toObservable();

    }
}
