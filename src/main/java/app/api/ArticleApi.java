/*
 * Article network calls, plus a shared in-memory list of translated articles. getArticle fetches
 * one article through the REST endpoint on the io scheduler and maps the JSON to an Article.
 * getArticleItems asks for several articles in one call and hands back the raw JSON. The static
 * cache holds ArticleKey entries that addTranslation adds on the main thread.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.event.ResponseMapper;
import app.issue2.Article;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ArticleApi {

    /**
     * addTranslation appends ArticleKey objects to this list, and nothing in this class removes
     * them, so the list grows with each call.
     */
    public static ArrayList cache = new ArrayList();

    /**
     * Keeps a translated article in the cache, keyed by its language code. The add runs on the
     * main thread, where the article view reads the cache.
     */
    public static void addTranslation(String language, Article article) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> cache.add(new ArticleKey(language, article)));
    }

    public static Single<Article> getArticle(Service service, String aid) {
        RestRequest request = new RestRequest(service, "v1/articles/" + aid);
        request.addQueryParameter("confirm", "true");
        // Integer.MAX_VALUE goes out as the decimal string 2147483647, which has all 31 low bits
        // set.
        request.addQueryParameter("articleFields", Integer.toString(Integer.MAX_VALUE));
        return new SingleMap<>(request.get().subscribeOn(Schedulers.io()), ResponseMapper.MAP_ARTICLES_JSON);
    }


    public static Single<JsonElement> getArticleItems(Service service, Collection<String> aids, String format, Map<String,String> extraArgs) {
        StringBuilder list = new StringBuilder();
        // Each id is followed by a comma, so ids a and b become "a,b,", and an empty collection
        // sends an empty string.
        for (String id : aids) {
            list.append(id).append(",");
        }
        RestRequest request = new RestRequest(service, "articles/GetItems");
        request.addQueryParameter("articles", list.toString());
        request.addQueryParameter("pages", "");
        request.addQueryParameter("options", "1");
        request.addQueryParameter("comment", "LatestByAll");
        request.addQueryParameter("viewType", format);

        // A null map adds no extra parameters; otherwise each entry is appended after the fixed
        // ones.
        if (extraArgs != null) {
            for (String key : extraArgs.keySet()) {
                request.addQueryParameter(key, extraArgs.get(key));
            }
        }

        return request.get();
    }

    /**
     * Pairs a key string with an article; addTranslation stores the language code in articleId.
     */
    public static final class ArticleKey {

        public final String articleId;
        public final Article article;

        public ArticleKey(String articleId, Article article) {
            this.articleId = articleId;
            this.article = article;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ArticleKey.class != object.getClass()) {
                return false;
            }
            ArticleKey articleKey = (ArticleKey) object;
            // Two keys match when their id strings are equal and their articles' display names are
            // equal; a null articleId or article here throws NullPointerException.
            if (!articleKey.articleId.equals(this.articleId)) {
                return false;
            }
            return articleKey.article.getDisplayName().equals(this.article.displayName);
        }
    }
}
