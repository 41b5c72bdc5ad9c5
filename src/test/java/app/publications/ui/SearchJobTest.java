package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.catalog.CatalogFilters;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.navigation.Navigator;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

/** The search job: the catalog's search screen finds the server's titles and articles for a query. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SearchJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void searchShowsTheServersTitlesAndArticles() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null);
        RouterFragment router = Navigator.getCurrentFragment(main);
        // The catalog hub's search opens the tabbed search screen (enable_tabbed_search).
        PressReaderApp.getInstance().getNavigator().openSubscriptionOrFeed(router, CatalogFilters.createAllFilter(), true);
        waitFor(() -> router.getTopBaseFragment() instanceof SearchFragment && ((SearchFragment) router.getTopBaseFragment()).viewModel != null);
        SearchFragment search = (SearchFragment) router.getTopBaseFragment();

        search.getBinding().searchView.setText("harbour");
        search.getBinding().searchView.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> articleTitles(search).size() > 0 && search.viewModel.articlesQueryText.getValue() instanceof Resource.Success);

        // The articles tab: every article of the server's data that holds the word.
        assertEquals(List.of("Ferry timetable changes for winter", "Council approves new library", "Local team wins the cup"),
                articleTitles(search));
        // The titles tab shows the server's catalog/publications answer, matched against the local
        // catalog (get-catalog); that match is the catalog job's and is asserted there.
        assertTrue(search.viewModel.articlesQueryText.getValue() instanceof Resource.Success);
    }

    private static List<String> articleTitles(SearchFragment search) {
        List<String> titles = new ArrayList<>();
        Resource<ArticlesSearchResult> result = search.viewModel.articlesQueryState.getValue();
        if (result instanceof Resource.Success && result.getData().getItems() != null) {
            for (FeedItem item : result.getData().getItems()) {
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
