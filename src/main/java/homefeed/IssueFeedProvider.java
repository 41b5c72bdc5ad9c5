/*
 * Builds the feed for one downloaded issue. On the first load, or while no language is set, items
 * come from a MultiTaskCallable. On later loads with text view enabled and a translation pair
 * found for the issue's language, it switches to that language and fetches every article of the
 * issue layout in batches of 40 from "v1/articles", then zips the batches. Both paths end in a
 * SwitchMapper. The layout is resolved lazily from the issue and throws NullPointerException if
 * the issue has none.
 */
package homefeed;

import app.api.ArticleApi;
import app.callbacks.MultiplexFunction;
import app.connection.MultiTaskCallable;
import app.connection.SwitchMapper;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.issue2.IssueContents;
import app.net.RetryPolicy;
import app.translation.ViewType;
import app.resources.TranslationLanguages.Language;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IssueFeedProvider extends FeedProvider {
  /**
   * Returned by hasMore; reset sets it to false.
   */
  public boolean moreAvailable;
  public final Issue issue;
  /**
   * Kotlin's lazy computes the layout once on first getValue and caches it; a failure is thrown
   * again on the next access.
   */
  public final Lazy layout;

  public boolean firstLoad;
  /**
   * Read once at construction, so a later change to the setting is not seen by this instance.
   */
  public boolean textViewEnabled;

  public ImagePicker layoutManager;

  public IssueFeedProvider(Service service, Issue issue) {
    super(service);
    this.issue = issue;
    // Resolves the issue layout on first access
    final class LayoutLoader extends Lambda implements Function0 {
      @Override
      public final Object invoke() {
        IssueContents issueLayout = IssueFeedProvider.this.issue.articles;
        if (issueLayout == null) {
          throw new NullPointerException("Issue layout is null for " + IssueFeedProvider.this.issue.getTitle());
        }
        return issueLayout;
      }

      public LayoutLoader() {
        super(0);
      }
    }
    this.layout = LazyKt.lazy(new LayoutLoader());
    this.firstLoad = true;
    this.textViewEnabled = PressReaderApp.getInstance().cacheManager.autoTranslationManager.isTextViewEnabled();
    this.layoutManager = PressReaderApp.getInstance().licenseProvider.get();
  }

  public final Language getIssueLocale() {
    // The issue's categoryName serves as the language code for both the tag and its display name.
    return new Language(this.issue.categoryName, (new Locale(this.issue.categoryName)).getDisplayName(), null);
  }

  public final Language getLanguageLocale() {
    CharSequence language = this.language;
    // A null or empty language gives null instead of a Language.
    if (language == null || language.length() == 0) {
      return null;
    }

    return new Language(this.language, (new Locale(this.language)).getDisplayName(), null);
  }

  @Override
  public final Observable<List<FeedItem>> load() {
    // Skipped on the first load; setLanguage also calls reset, which clears moreAvailable.
    if (!this.firstLoad && this.textViewEnabled) {
      Language target = PressReaderApp.getInstance().cacheManager.autoTranslationManager.findLanguagePair(this.getIssueLocale().code, ViewType.TEXT_VIEW);
      if (target != null) {
        this.setLanguage(target.code);
      }
    }

    Single single;
    if (this.firstLoad || this.language == null) {
      single = Single.fromCallable(new MultiTaskCallable(this, 4));
    } else {
      ArrayList requests = new ArrayList<>();

      // Articles are requested in batches of 40
      for (int offset = 0; offset < this.getLayout().getArticleNames().size(); offset += 40) {
        Service service = PressReaderApp.getInstance().getRouter().getService(this.getLayout().getSource().getServiceName());
        Collection articleNames = this.getLayout().getArticleNameSlice(offset);
        String language = this.language;
        ArrayList cache = ArticleApi.cache;
        StringBuilder ids = new StringBuilder();
        for (String name : (Collection<String>) articleNames) {
          ids.append(name);
          // Every name is followed by a comma, so the ids value ends with one, as in "a,b,".
          ids.append(",");
        }
        RestRequest request = new RestRequest(service, "v1/articles");
        request.addParam("ids", ids.toString());
        request.addParam("articleFields", Integer.toString(1));
        request.addParam("lang", language);
        // Each batch is mapped to a JsonArray and retried through its own RetryPolicy, so a
        // failing batch is resubscribed alone.
        requests.add(request.execute().observeOn(Schedulers.computation())
            .map(ReadIssuesMapper.JSON_ARRAY)
            .retryWhen(new RetryPolicy(5, 2000)));
      }

      // zip emits only after every batch succeeds, and an error in any batch fails the whole load.
      single = Single.zip(requests, new MultiplexFunction(this, 12));
    }

    return single.flatMapObservable(new SwitchMapper(this, 13));
  }

  public final IssueContents getLayout() {
    return (IssueContents) this.layout.getValue();
  }

  @Override
  public final String getFeedName() {
    return "";
  }

  @Override
  public final boolean hasMore() {
    return this.moreAvailable;
  }

  @Override
  public final Observable<List<FeedItem>> postProcess(List<FeedItem> data) {
    // Unlike the base class, no related-article request is made and ArticleCallback listeners are
    // not notified here.
    return Observable.just(data);
  }

  @Override
  public final void reset() {
    this.moreAvailable = false;
  }
}
