/*
 * Pages through a social profile's feed with the token paging inherited from BaseSource, sending
 * authenticated requests for 20 items at a time, and tags its queries with the profile id.
 */
package homefeed;

import app.di3.PressReaderApp;

import app.billing.CallbackDispatcher;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.dispatch.TaskDispatcher;

import app.feed2.FeedItem;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.profile.model.Profile;

import app.reading.article.ImagePicker;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.single.SingleMap;

public final class SocialProfileSource extends BaseSource {
    public Profile socialProfile;
    public final boolean requiresAuth;
    public ImagePicker feedCache;

    public SocialProfileSource(Service service, Profile profile) {
        super(service);
        this.socialProfile = profile;
        // Fixed to true, so every feed request from this source goes out authenticated.
        this.requiresAuth = true;
        this.feedCache = PressReaderApp.getInstance().licenseProvider.get();
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        String profileId = this.socialProfile.profileId;
        boolean requiresAuth = this.requiresAuth;
        String pageToken = this.pageToken;
        // The profile id is URL-encoded into the path; for example, an id of "a b" becomes
        // social/profiles/a+b/feed.
        RestRequest restRequest = new RestRequest(androidx.recyclerview.widget.g_2.a(),
                android.support.v4.media.b_2.f("social/profiles/").append(URLEncoder.encode(profileId)).append("/feed")
                .toString());
        restRequest.addParam("direction", "1");
        // The token is BaseSource's pageToken, which starts at "0" and returns to "0" on reset.
        restRequest.addParam("token", pageToken);
        restRequest.addParam("pageSize", String.valueOf(20));
        restRequest.addParam("bookmarkId", null);
        restRequest.authenticated = requiresAuth;
        Single u = restRequest.execute().observeOn(Schedulers.computation());
        // The response is handled on the computation scheduler by a TaskDispatcher bound to this
        // source.
        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 11);
        return u.flatMap(taskDispatcher).toObservable();
    }

    @Override
    public final HashMap<String, String> getQueryParams() {
        return new ProfileParams(this);
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }

    @Override
    public final Observable<List<FeedItem>> postProcess(List<FeedItem> list) {
        // The base post-processing runs first, then a CallbackDispatcher that also receives the
        // original list.
        return super.postProcess(list).flatMap(new CallbackDispatcher(this, list, 3));
    }

    public static final class ProfileParams extends HashMap<String, String> {
        public ProfileParams(SocialProfileSource socialProfileSource) {
            // The profile id is read when the params are built, so a change to socialProfile shows
            // up only in params from a later getQueryParams call.
            put("socialProfileId", socialProfileSource.socialProfile.profileId);
        }
    }
}
