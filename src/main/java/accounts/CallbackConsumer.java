/*
 * Runs one of many unrelated RxJava callbacks chosen by kind, using first and second as values
 * captured when the consumer is made and t as the emitted value. Each branch casts these three to
 * the types its kind expects, so a creator must pair each kind with matching arguments or accept
 * throws ClassCastException. The branches include opening an OAuth dialog with an access token and
 * reverting a consent toggle on failure. Others set up rotating log files, turn errors into error
 * resources, finish a payment flow, page books into a hub, update the reading toolbar label, and
 * open an issue found by search.
 */
package accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import app.reading.article.VoteBlock;
import app.article.events.ArticleChangedEvent;
import io.reactivex.disposables.CompositeDisposable;
import app.books.InterestManager;
import app.books.UserSubjectRegistry;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import util.BundleUtils;
import app.connection.Maybe;
import app.connection.Resource;
import app.connection.StorageUtils;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import app.discussion.Attachment;
import kotlin.ResultKt;
import app.flow.BaseNavigator;
import app.navigation.Navigator;
import kotlin.jvm.functions.Function1;
import app.filter2.PublicationViewModel;
import app.filter2.PublicationsHubViewModel;
import app.filter2.SearchViewModel2;
import app.issue2.Article;
import app.catalog.ui2.IssueOrderViewModel;
import app.catalog.ui2.NewspaperItemState;
import timber.log.Timber;
import app.logging.FileLogTree;
import app.state2.ArticleGroup;
import app.oauth.OAuthDialog;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.payment.PaymentAction;
import app.payment.PaymentViewModel;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchViewModel;
import app.purchase.IssuesRepository;
import app.radio.PlaybackEvent;
import app.radio.RadioEvent;
import app.radio.ReadingViewModel;
import io.reactivex.Single;
import com.google.android.gms.analytics.HitBuilders;
import app.resources.TranslationLanguages;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import search2.SearchAdapter2;
import search2.ValueHolder;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.subscription.ServiceListRepository;
import app.analytics.GoogleAnalyticsTracker;
import kotlin.Result;
import kotlin.Pair;
import app.base.BaseViewModel;
import app.vote.ArticleVote;
import com.bumptech.glide.Glide;

public final class CallbackConsumer implements Consumer
{
    /**
     * Captured context whose type depends on kind; see the casts in accept.
     */
    public final Object first;
    public final Object second;
    /**
     * Selects the branch in accept; values 0 to 18 have their own case and any other value runs
     * the default branch.
     */
    public final int kind;

    public CallbackConsumer(Object first, Object second, int kind)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object t)
    {
        switch (kind) {
            // t is an access token added to url as the accessToken query parameter; Uri.Builder
            // encodes it and keeps any parameters already on url, and the result is loaded in an
            // OAuth dialog.
            case 0: {
                AccountDetailsFragment fragment = (AccountDetailsFragment) first;
                String url = (String) second;
                String accessToken = (String) t;
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("accessToken", accessToken);
                FragmentActivity activity = fragment.getActivity();
                String authUrl = builder.build().toString();
                ToastCallback listener = new ToastCallback(fragment);
                new OAuthDialog(activity, authUrl, listener).show();
                break;
            }
            case 1: {
                AccountDetailsFragment fragment = (AccountDetailsFragment) first;
                SettingsCheckBoxView checkBox = (SettingsCheckBoxView) second;
                Throwable error = (Throwable) t;
                // Revert the toggle because the change could not be saved.
                fragment.offersConsent ^= true;
                // The checkbox is set from the flipped field so view and field agree again, e.g. a
                // failed switch to on returns both to off.
                checkBox.getCheckBox().setChecked(fragment.offersConsent);
                Timber.e(error);
                Toast.makeText(fragment.rootView.getContext(), PressReaderApp.getInstance().applicationContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
                break;
            }
            case 2: {
                GoogleAnalyticsTracker tracker = (GoogleAnalyticsTracker) first;
                HitBuilders.EventBuilder builder = (HitBuilders.EventBuilder) second;
                tracker.sendHit(builder, true);
                break;
            }
            // Sets up file logging in a logs folder under the fallback directory; a failure is
            // logged through Timber instead of thrown, and the handler is not assigned when its
            // constructor fails.
            case 3: {
                Context context = (Context) first;
                FileLogTree tree = (FileLogTree) second;
                try {
                    File root = StorageUtils.getFallbackDirectory(context);
                    File logsDir = new File(root, "logs");
                    // The mkdir result is ignored; an existing folder is fine, and a folder that
                    // cannot be made surfaces when FileHandler opens its file.
                    logsDir.mkdir();
                    // %g is the generation number, so with a count of 3 the files are log0, log1
                    // and log2, each rotated at 5242880 bytes (5 MiB), and append mode keeps
                    // earlier content.
                    String pattern = new File(logsDir, "log%g").getAbsolutePath();
                    (tree.fileHandler = new FileHandler(pattern, 5242880, 3, true)).setFormatter(new SimpleFormatter());
                } catch (Throwable e) {
                    Timber.Forest.e(e);
                }
                break;
            }
            // The error is pushed as a value with onNext, so the subject stays open and later
            // values can still follow.
            case 4: {
                BehaviorSubject userSubject = (BehaviorSubject) first;
                UserSubjectRegistry registry = (UserSubjectRegistry) second;
                Throwable error = (Throwable) t;
                userSubject.onNext(BundleUtils.toErrorResource(error, (Context) registry.context));
                break;
            }
            case 5: {
                ServiceListRepository repository = (ServiceListRepository) first;
                Function1 completion = (Function1) second;
                Throwable error = (Throwable) t;
                // The error resource is stored as the repository's services and the same object is
                // passed to the completion.
                completion.invoke(repository.services = BundleUtils.toErrorResource(error, repository.resourcesManager));
                break;
            }
            case 6: {
                PaymentViewModel viewModel = (PaymentViewModel) first;
                Service preferredService = (Service) second;
                SubscriptionState status = (SubscriptionState) t;
                Timber.Forest log = Timber.Forest;
                log.tag("Payment");
                log.d("handleAuthorizationResult preferredService=" + preferredService + ", userSubscriptionStatus=" + status);
                // The preferred service is set before either outcome is posted.
                viewModel.setService(preferredService);
                // A subscribed user's screen closes; otherwise the flow finishes without a
                // purchase (this version has no purchase restart or pending issue reload here).
                if (status != null && status.active) {
                    // Only an active subscription clears the loading flag and finishes with -1,
                    // the value of Activity.RESULT_OK; any other status, including null, finishes
                    // with RESULT_CANCELED (0).
                    viewModel.loadingLiveData.setValue(Boolean.FALSE);
                    viewModel.postAction(new PaymentAction.Finish(-1));
                } else {
                    viewModel.postAction(new PaymentAction.Finish(android.app.Activity.RESULT_CANCELED));
                }
                break;
            }
            case 7: {
                PublicationsSearchViewModel viewModel = (PublicationsSearchViewModel) first;
                Resource.Loading loading = (Resource.Loading) second;
                // Acts only while the results still equal this Loading value; once a newer result
                // has arrived it is left alone, and a null current value stays null.
                if (Objects.equals(viewModel.resultsLiveData.getValue(), loading)) {
                    MutableLiveData results = viewModel.resultsLiveData;
                    Resource current = (Resource) results.getValue();
                    results.setValue(current != null ? Resource.error$default(current, "", true, null, false, 12, null) : null);
                }
                break;
            }
            case 8: {
                SearchViewModel viewModel = (SearchViewModel) first;
                Resource.Loading loading = (Resource.Loading) second;
                // Same guard as the previous case: the error replaces the articles only while the
                // given Loading value is still current.
                if (Objects.equals(viewModel.articlesLiveData.getValue(), loading)) {
                    MutableLiveData<Resource<ArticlesSearchResult>> articles = viewModel.articlesLiveData;
                    String message = PressReaderApp.getInstance().applicationContext.getString(R.string.error_contacting_server);
                    articles.setValue(new Resource.Error<>(message, true, null, 12));
                }
                break;
            }
            case 9: {
                PublicationViewModel viewModel = (PublicationViewModel) first;
                String cid = (String) second;
                // Prepares the request for the given cid before downloads are observed and
                // availability is updated.
                viewModel.prepareRequest(cid);
                viewModel.observeDownloads();
                viewModel.updateAvailability();
                break;
            }
            // Merges a fetched book page into each Books section and copies other sections
            // unchanged, keeping their order. For example, a section holding two books and a
            // loader, merged with a three-book page that has a next token, becomes five books plus
            // one loader. With a null token it becomes five books and no loader, because the old
            // loader is dropped by the SingleBook filter.
            case 10: {
                Iterable sections = (List) first;
                PublicationsHubViewModel viewModel = (PublicationsHubViewModel) second;
                BookPagedResult result = (BookPagedResult) t;
                // Presized to the section count, or 10 when sections is not a Collection.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
                for (HubItemView view : (Iterable<HubItemView>) sections) {
                    if (view instanceof HubItemView.Books) {
                        boolean hasMore = result.nextPageToken != null;
                        Iterable items = view.getItems();
                        ArrayList singleBooks = new ArrayList<>();
                        for (Object item : items) {
                            if (item instanceof HubItem.SingleBook) {
                                singleBooks.add(item);
                            }
                        }
                        Iterable books = result.getBooks();
                        ArrayList newBooks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(books, 10));
                        for (Book book : (Iterable<Book>) books) {
                            newBooks.add(new HubItem.SingleBook(book));
                        }
                        // Keep the loaded books, append the new page and a loader while more pages remain.
                        List merged = CollectionsKt.plus(CollectionsKt.plus(singleBooks, newBooks),
                                hasMore ? CollectionsKt.listOf(HubItem.Loader.INSTANCE) : EmptyList.INSTANCE);
                        NewspaperFilter filter = CatalogFilters.createBooksFilter$default(null, 3);
                        // The page token is stored on the new section so the next request can
                        // continue from it.
                        String nextPageToken = result.nextPageToken;
                        boolean standout = ((HubItemView.Books) view).getStandout();
                        view = new HubItemView.Books(merged, filter, nextPageToken, standout);
                    }
                    list.add(view);
                }
                viewModel.uiState.setValue(new Resource.Success<>(list, false));
                break;
            }
            case 11: {
                SearchViewModel2 viewModel = (SearchViewModel2) first;
                InterestManager interestManager = (InterestManager) second;
                List interests = (List) t;
                MutableLiveData state = viewModel.feedSearchState;
                Object value = null;
                if ((Resource) state.getValue() != null) {
                    // A full page signals more to load, e.g. with a page size of 20, 20 interests
                    // give true and 19 give false; when the state holds null it is set to null
                    // again and no result is shown.
                    boolean hasMore = interests.size() >= interestManager.pageSize;
                    value = new Resource.Success<>(interests, hasMore);
                }
                state.setValue(value);
                break;
            }
            case 12: {
                ReadingViewModel viewModel = (ReadingViewModel) first;
                BaseNavigator provider = (BaseNavigator) second;
                ArticleChangedEvent event = (ArticleChangedEvent) t;
                // An event without an article throws here, before any state is changed.
                Objects.requireNonNull(event.article);
                viewModel.currentArticle = event.article;
                viewModel.postPlaybackEvent(new PlaybackEvent.ArticleChanged(event));
                // A section change is posted only when the navigator's index differs and sections
                // are loaded; currentIndex is updated afterwards, so later events in the same
                // section post nothing.
                if (viewModel.currentIndex != provider.getSectionIndex() && provider.getSections() != null) {
                    ArticleGroup item = provider.getSections().get(provider.getSectionIndex());
                    viewModel.postCommand(new RadioEvent.SectionChanged(item));
                    viewModel.currentIndex = provider.getSectionIndex();
                }
                String formatted;
                // The date uses the date_format_1 pattern in the default locale; a missing date
                // becomes an empty string.
                if (event.article.date != null) {
                    String pattern = viewModel.serviceManager.context.getString(R.string.date_format_1);
                    Locale locale = Locale.getDefault();
                    formatted = new SimpleDateFormat(pattern, locale).format(event.article.date);
                } else {
                    formatted = null;
                }
                String date = formatted == null ? "" : formatted;
                Object hasItem;
                // hasItem ends up as a Boolean or a Kotlin Result.Failure; a failing lookup, such
                // as an index outside the sections list, is logged and treated as false, giving a
                // date-only label.
                try {
                    List<ArticleGroup> items = provider.getSections();
                    hasItem = (items != null ? items.get(provider.getSectionIndex()) : null) != null;
                } catch (Throwable e) {
                    hasItem = ResultKt.createFailure(e);
                }
                Throwable failure = hasItem instanceof Result.Failure ? ((Result.Failure) hasItem).exception : null;
                if (failure != null) {
                    Timber.Forest.e(failure);
                }
                Boolean no = Boolean.FALSE;
                String subtitle;
                // With a section present, the two-part pattern joins the date and the article's
                // section name, or the current section's title when that name is null; otherwise
                // the one-part pattern holds only the date.
                if ((Boolean) (hasItem instanceof Result.Failure ? no : hasItem)) {
                    String sourceName = event.article.sectionName;
                    subtitle = android.support.v4.media.b_2.e(new Object[]{date,
                            sourceName == null ? provider.getSections().get(provider.getSectionIndex()).title : sourceName}, 2, "%s \u00b7 %s",
                            "format(format, *args)");
                } else {
                    subtitle = android.support.v4.media.b_2.e(new Object[]{date}, 1, "%s", "format(format, *args)");
                }
                viewModel.postCommand(new RadioEvent.ToolbarCurrentPositionLabel(subtitle));
                break;
            }
            // On a failed translation the listener gets a Success(false) state, the same state is
            // cached under the article display name and language code, and an alert shows the
            // error message.
            case 13: {
                ArticleDetailsView view = (ArticleDetailsView) first;
                TranslationLanguages.Language language = (TranslationLanguages.Language) second;
                Throwable error = (Throwable) t;
                Boolean no = Boolean.FALSE;
                Resource.Success state = new Resource.Success<>(no, false);
                view.listener.onTranslationStateChanged(state, view.article);
                HashMap cache = view.translationCache;
                String articleId = view.article.getDisplayName();
                String code = language.code;
                cache.put(new Pair<>(articleId, code), state);
                view.getUserNotification()
                        .buildSimpleAlert(view.getContext(), view.getContext().getResources().getString(R.string.error_connection),
                        error.getMessage()).show();
                break;
            }
            case 14: {
                break;
            }
            case 15: {
                VoteBlock block = (VoteBlock) first;
                Article article = (Article) second;
                ArticleVote vote = (ArticleVote) t;
                // Votes for other articles are ignored; voteResult must hold at least three
                // counts, which set the article's page info before the vote views redraw.
                if (article.getRootDisplayName().equals(vote.articleId)) {
                    int[] counts = vote.voteResult;
                    article.setPageInfo(counts[0], counts[1], counts[2]);
                    block.updateVoteViews();
                }
                break;
            }
            case 16:
                SearchAutoComplete.onFilterResults(
                        (SearchAutoComplete)first,
                        (CharSequence)second,
                        (ValueHolder)t);
                break;
            // A Maybe with a null value opens nothing; otherwise the found issue opens from the
            // fragment current for the adapter's context.
            case 17: {
                SearchAdapter2 adapter = (SearchAdapter2) first;
                Newspaper newspaper = (Newspaper) second;
                Maybe result = (Maybe) t;
                Newspaper found = (Newspaper) result.value;
                if (found != null) {
                    // The issue opens at its date, formatted like 20240131, with Locale.US so the
                    // digits stay ASCII (this version has no search inside an issue).
                    Locale locale = Locale.US;
                    String issueDate = new SimpleDateFormat("yyyyMMdd", locale).format(found.issueDate);
                    PressReaderApp.getInstance().getNavigator().openIssue(Navigator.getCurrentFragment(adapter.getContext()), found.cid, null, issueDate, 511);
                }
                break;
            }
            case 18: {
                IssueOrderViewModel viewModel = (IssueOrderViewModel) first;
                Runnable callback = (Runnable) second;
                // t must be a non-null Boolean, since it is unboxed here.
                boolean available = (Boolean) t;
                viewModel.refreshState();
                // The state is refreshed before the optional callback runs; a null callback is
                // skipped.
                if (callback != null) {
                    callback.run();
                }
                break;
            }
            // Runs for each kind not listed above; it copies the current state with the new
            // description and title and posts the copy to mutableState.
            default: {
                BaseViewModel viewModel = (IssueOrderViewModel) first;
                String title = (String) second;
                String description = (String) t;
                NewspaperItemState state = NewspaperItemState.copy$default((NewspaperItemState) viewModel.state.getValue(), null, null, false, false, description, title, null, null, null, null,
                        false, false, false, false, false, null, null, false, false, false, null, null, null, null,
                        false, false, false, null, false, false, 1073741775);
                viewModel.mutableState.setValue(state);
                break;
            }
        }
    }
}
