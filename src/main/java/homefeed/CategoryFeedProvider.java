/*
 * Serves items for one category, optionally scoped to a locale, using offset-based paging over the
 * items list inherited from BaseSource. The constructor builds a display title from the section,
 * adding the country name when the locale has a region part. load replays the cached items while
 * offset is behind items.size(), and otherwise fetches 20 items at the current offset. Both paths
 * then pass through a SwitchMapper. postProcess adds a ResponseHandler step after the base step.
 */
package homefeed;

import android.text.TextUtils;

import app.issue2.TaskCallback;
import app.api.PreloadApi;
import app.connection.SwitchMapper;
import app.di3.PressReaderApp;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.books.ResponseHandler;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Locale;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;

public final class CategoryFeedProvider extends BaseSource {
  /**
   * Paging position compared with items.size() in load and appendItems; appendItems is the only
   * method here that changes it.
   */
  public int offset;

  /**
   * Image picker read by PreloadTask kind 0 to choose cover images for articles.
   */
  public ImagePicker layoutManager = PressReaderApp.getInstance().licenseProvider.get();

  public final String categoryId;
  public final String locale;
  public final String countryName;
  public final String title;
  public final Integer interestId;

  public HomeFeedSection section;

  public CategoryFeedProvider(Service service, HomeFeedSection section, String categoryId) {
    super(service);
    String sectionTitle = section.title;
    String sectionLocale = section.locale;
    Integer tagId = section.tagId;
    this.categoryId = categoryId;
    this.locale = sectionLocale;
    if (this.locale != null) {
      // Example: "en-CA" splits into ["en", "CA"], so the title becomes the section title plus " |
      // Canada" in an English default locale; "en" alone has no region, and the title stays the
      // section title.
      String[] parts = this.locale.split("-");
      if (parts.length > 1) {
        this.countryName = (new Locale(parts[0], parts[1])).getDisplayCountry();
        this.title = sectionTitle + " | " + this.countryName;
      } else {
        this.countryName = null;
        this.title = sectionTitle;
      }
    } else {
      this.title = sectionTitle;
      this.countryName = null;
    }

    // tagId is kept as interestId, and a non-null value makes isInterest return true.
    this.interestId = tagId;
    this.section = section;
  }

  @Override
  public final void appendItems(List<FeedItem> list) {
    // The page is appended only when offset has reached the end of items; otherwise it is not
    // added, and offset moves to items.size(), so the next load goes to the network instead of
    // replaying the cache.
    if (this.offset >= this.items.size()) {
      this.items.addAll(list);
    } else {
      this.offset = this.items.size();
    }
  }

  @Override
  public final Observable<List<FeedItem>> load() {
    Single single;
    // Cached items are replayed as they are while offset lags behind items.size().
    if (this.offset < this.items.size()) {
      single = Single.just(this.items);
    } else {
      int offset = this.offset;
      String categoryId = this.categoryId;
      String locale = this.locale;
      Object preloadApi = PreloadApi.lock;
      // Example: categoryId "news" with no locale gives "v1/categories/news/feed/items"; with
      // "fr-CA" it gives "v1/categories/news/locales/fr-CA/feed/items". TextUtils.isEmpty also
      // treats null as empty.
      String path = TextUtils.isEmpty(locale) ? String.format("v1/categories/%s/feed/items", categoryId)
          : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
      RestRequest request = new RestRequest(androidx.recyclerview.widget.g_2.a(), path);
      request.addParam("limit", String.valueOf(20));
      request.addParam("offset", String.valueOf(offset));
      request.addParam("articleFields", Integer.toString(3439));
      // Up to three retries, then results are delivered on the computation scheduler.
      Single response = request.execute().retry(3).observeOn(Schedulers.computation());
      ResponseHandler handler = new ResponseHandler(this, 11);
      single = new SingleFlatMap<>(response, handler);
    }

    SwitchMapper mapper = new SwitchMapper(this, 11);
    return new SingleFlatMap(single, mapper).toObservable();
  }

  public final boolean isInterest() {
    return this.interestId != null;
  }

  @Override
  public final String getFeedName() {
    return "categories";
  }

  @Override
  public final Observable<List<FeedItem>> postProcess(List<FeedItem> data) {
    // The list emitted by the base postProcess goes to ResponseHandler together with the original
    // data.
    return super.postProcess(data).flatMap(new ResponseHandler(this, data, 5));
  }
}
