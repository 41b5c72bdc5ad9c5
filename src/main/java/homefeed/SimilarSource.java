/*
 * Loads articles similar to one given article, 20 at a time starting from the current offset, and
 * supplies a title that shows their count.
 */
package homefeed;


import app.di3.PressReaderApp;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.dispatch.TaskDispatcher;

import app.feed2.FeedItem;

import app.issue2.Article;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.single.SingleMap;

/**
 * hasMore and reset come from BaseSource, whose reset restores only pageToken, so offset keeps its
 * value across resets.
 */
public final class SimilarSource extends BaseSource implements Cloneable {
    public int offset;
    /**
     * PrependCollectionConsumer reads this and copies it into a header item.
     */
    public Article article;

    public SimilarSource(Article article) {
        super(androidx.recyclerview.widget.g_2.a());
        this.article = article;
    }

    public final String getTitle() {
        // The title count comes from the article's similarCount.
        return PressReaderApp.getInstance().applicationContext.getString(R.string.similar_stories, Integer.valueOf(this.article.similarCount));
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        Service service = this.mService;
        int i = this.offset;
        String articleId = this.article.getDisplayName();
        // For example, an article with display name X and offset 40 gives the path
        // articles/X/similars with limit 20 and offset 40.
        String path = String.format("articles/%s/similars", articleId);
        RestRequest restRequest = new RestRequest(service, path);
        restRequest.addParam("limit", String.valueOf(20));
        restRequest.addParam("offset", String.valueOf(i));
        Single u = restRequest.execute().observeOn(Schedulers.computation());
        // The response is handled on the computation scheduler by a TaskDispatcher bound to this
        // source.
        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 12);
        return u.flatMap(taskDispatcher).toObservable();
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }
}
