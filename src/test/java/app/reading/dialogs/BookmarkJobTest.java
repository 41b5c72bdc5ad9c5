package app.reading.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.authorization.ui.AuthorizationFragment;
import app.catalog.CatalogFilters;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.issue2.Article;
import app.navigation.Navigator;
import app.publications.ui.SearchFragment;
import com.evsanor.pressreader.android.app_oem.App;
import homefeed.FeedProvider;
import homefeed.SourceFactory;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

/** The bookmarks job: the collections dialog bookmarks an article and My Library's list shows it; unchecked, it goes. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class BookmarkJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void bookmarkingAnArticleListsItInMyLibraryAndRemovingItTakesItOut() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null);
        RouterFragment router = Navigator.getCurrentFragment(main);
        Article article = findArticle(router, "ferry");
        signIn(router);
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();

        // The article menu's bookmark: the collections dialog, read later checked for a new bookmark.
        EditCollectionDialog dialog = new EditCollectionDialog(main, service, null, article.readIds, article);
        dialog.show();
        waitFor(() -> dialog.adapter != null);
        dialog.doneButton.performClick();
        waitFor(() -> article.readIds.contains("readlater"));
        assertEquals(Set.of("readlater"), article.readIds);

        assertEquals(List.of("Ferry timetable changes for winter"), myLibraryTitles());

        // Opened again for the bookmarked article, read later is checked; unchecking it and saving removes it.
        EditCollectionDialog again = new EditCollectionDialog(main, service, null, article.readIds, article);
        again.show();
        waitFor(() -> again.adapter != null);
        again.adapter.checkedCollections.clear();
        again.doneButton.performClick();
        waitFor(() -> article.readIds.isEmpty());
        assertTrue(article.readIds.isEmpty());
        assertEquals(List.of(), myLibraryTitles());
    }

    private void signIn(RouterFragment router) throws Exception {
        PressReaderApp.getInstance().getNavigator().openLogin(router);
        shadowOf(Looper.getMainLooper()).idle();
        AuthorizationFragment screen = (AuthorizationFragment) router.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationFragment).findFirst().get();
        screen.authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
        screen.authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
        screen.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        screen.authorizationForm.authorizationBtnAuthorize.performClick();
        waitFor(() -> {
            Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
            return service != null && service.isRegisteredUser();
        });
    }

    private Article findArticle(RouterFragment router, String query) throws Exception {
        PressReaderApp.getInstance().getNavigator().openSubscriptionOrFeed(router, CatalogFilters.createAllFilter(), true);
        waitFor(() -> router.getTopBaseFragment() instanceof SearchFragment && ((SearchFragment) router.getTopBaseFragment()).viewModel != null);
        SearchFragment search = (SearchFragment) router.getTopBaseFragment();
        search.getBinding().searchView.setText(query);
        search.getBinding().searchView.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.viewModel.articlesQueryState.getValue() instanceof Resource.Success);
        Resource<ArticlesSearchResult> result = search.viewModel.articlesQueryState.getValue();
        return ((ArticleItem) result.getData().getItems().get(0)).article;
    }

    /** The titles that My Library's bookmarks list loads: its source as MyLibraryFragment builds it (SourceFactory). */
    private static List<String> myLibraryTitles() throws Exception {
        FeedProvider source = SourceFactory.creator.create();
        List<List<FeedItem>> pages = new ArrayList<>();
        source.loadAll().subscribe(pages::add, error -> pages.add(null));
        waitFor(() -> !pages.isEmpty());
        List<String> titles = new ArrayList<>();
        for (FeedItem item : pages.get(0)) {
            if (item instanceof ArticleItem) {
                titles.add(((ArticleItem) item).article.leadBlock.text);
            }
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
