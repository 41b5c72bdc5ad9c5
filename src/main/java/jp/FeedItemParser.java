package jp;

import java.util.Collections;
import java.util.Set;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.net.URLEncoder;

import app.article.parser.ArticleParser;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.json.JsonUtils;
import app.catalog.ResponseMapper;
import app.profile.model.Profile;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;

/**
 * The page technologies that the page tracking knows besides the publisher's own (those above
 * 100); App checks the one it sets up against them.
 */
public final class FeedItemParser {
    public static final Set<Integer> PAGE_TECHNOLOGIES = Collections.singleton(11);

    /**
     * Builds the feed item of one feed entry, read with either key case as FeedProvider.parseItems
     * reads it: type 1 is an article whose data is the article itself. No other entry type is shown
     * in the code, so those fail as unsupported, as AdBlockItem fails an unsupported block; every
     * caller logs and skips a failed entry. What the flag changes (true from a_2's search results,
     * false from the feed pages) is not shown.
     */
    public FeedItem parse(JsonObject json, boolean flag) {
        int type = JsonUtils.getInt(json, 0, "Type", "type");
        if (type != 1) {
            throw new IllegalArgumentException("Not supported feed item type " + type);
        }
        return new ArticleItem(ArticleParser.parseArticle(JsonUtils.getObject(json, "Data", "data")));
    }

    /** The profile a collection belongs to, loaded as the article view loads its author's profile. */
    public static Single<Profile> loadProfile(Service service, String profileId) {
        return new SingleMap<>(new RestRequest(service, "social/profiles/" + URLEncoder.encode(profileId) + "/full").execute(),
                ResponseMapper.parseSocialInfo);
    }
}
