package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.connection.Resource;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import app.ui.menu.MenuItem;
import app.settings.SettingsJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

/**
 * The catalog tab of Main's navigation bar shows the titles of the stand-in server's catalogue; its
 * filter row narrows them (with no loading view over them), and a word typed into its search field
 * opens the search screen, which lists the titles it matches; back returns to the hub.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class CatalogJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * One pumping step: moves the main looper's clock 100 ms, then sleeps 50 ms of real time for
     * background work.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /**
     * Depth-first search through the fragments and their children; returns the first
     * PublicationsHubFragment, or null.
     */
    private static PublicationsHubFragment findHub(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PublicationsHubFragment hub = fragment instanceof PublicationsHubFragment
                    ? (PublicationsHubFragment) fragment : findHub(fragment.getChildFragmentManager());
            if (hub != null) {
                return hub;
            }
        }
        return null;
    }

    @Test
    public void catalogTabListsTheServersTitlesByType() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        SettingsJobTest.passFirstStart(main);
        // Polls up to 100 rounds for the router's default service; the tab click follows whether
        // or not it appeared.
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            idle();
        }
        main.findViewById(R.id.tab_local_store).performClick();
        PublicationsHubFragment hub = null;
        // The hub is looked up again each round because it may not exist right after the click.
        // The loop ends on a Resource.Success uiState or after 100 rounds.
        for (int i = 0; i < 100 && (hub == null || !(hub.viewModel.uiState.getValue() instanceof Resource.Success)); i++) {
            idle();
            hub = findHub(main.getSupportFragmentManager());
        }
        // Twenty more rounds let the toolbar lay out before its widths and spinner are checked.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        // The hub's search field takes the toolbar's room, with no spinner beside it.
        assertTrue(hub.toolbar.findViewById(R.id.et_search_view).getWidth() > hub.toolbar.getWidth() / 2);
        assertFalse(hub.toolbar.findViewById(R.id.loading_indicator).isShown());

        List<String> rows = new ArrayList<>();
        // Flattens the hub's data in order: each PublicationsHeader becomes its title plus a
        // colon, and each PublicationsSection adds its newspapers' titles.
        for (Object item : (List<?>) ((Resource<?>) hub.viewModel.uiState.getValue()).getData()) {
            if (item instanceof HubItemView.PublicationsHeader) {
                rows.add(((HubItemView.PublicationsHeader) item).getTitle() + ":");
            } else if (item instanceof HubItemView.PublicationsSection) {
                for (Object newspaper : ((HubItemView.PublicationsSection) item).getItems()) {
                    rows.add(((HubItem.Newspaper) newspaper).getNewspaper().title);
                }
            }
        }
        // Sorts only indexes 1 and 2, the two titles under the newspapers header, so the check
        // does not depend on their order. With rows [header, X, Y, header, Garden Monthly], only X
        // and Y swap if needed; the headers and the magazine stay in place.
        rows.subList(1, 3).sort(null);
        assertEquals(List.of(main.getString(R.string.top_newspapers) + ":", "Le Quotidien du Port", "The Harbour Daily",
                main.getString(R.string.top_magazines) + ":", "Garden Monthly"), rows);

        // The filter row's languages, from the catalogue: French narrows the titles to the French one.
        View languages = rowWithText(hub.toolbar.findViewById(R.id.top_level_filters), main.getString(R.string.languages));
        languages.performClick();
        // Ten rounds let the filter view open before its rows are searched.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // rowWithText throws an AssertionError that lists the drawn texts if no row shows French.
        rowWithText(hub.filterView.findViewById(R.id.publications_filter_items_view), "French").performClick();
        List<String> titles = new ArrayList<>();
        // Polls until the list fragment exists, has a view and shows at least one text; a missing
        // fragment or view counts as empty.
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            idle();
            PublicationsListFragment list = find(main.getSupportFragmentManager(), PublicationsListFragment.class);
            titles = list == null || list.getView() == null ? List.of() : texts(list.requireView().findViewById(R.id.publications_detailed_items_view));
        }
        assertEquals(List.of("Le Quotidien du Port"), titles);
        PublicationsListFragment list = find(main.getSupportFragmentManager(), PublicationsListFragment.class);
        // Once the titles show, neither the list's loading status view nor its spinner may be
        // visible.
        assertFalse(list.requireView().findViewById(R.id.publications_list_loading_status_view).isShown());
        assertFalse(list.requireView().findViewById(R.id.loading_indicator).isShown());

        // The list's tools menu closes and lays the titles out as a list.
        PublicationsListToolbar toolbar = list.requireView().findViewById(R.id.publications_list_toolbar);
        assertTrue(toolbar.findViewById(R.id.icon_tools).isShown());
        toolbar.findViewById(R.id.icon_tools).performClick();
        idle();
        // pendingState holds the tools menu; its list view's adapter yields MenuItem entries. The
        // entry whose title is the list string is clicked through a view that the adapter builds,
        // not a drawn child.
        ListAdapter menu = toolbar.pendingState.getListView().getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(R.string.list).equals(((MenuItem) menu.getItem(i)).title)) {
                menu.getView(i, null, toolbar.pendingState.getListView()).performClick();
            }
        }
        idle();
        assertFalse(toolbar.pendingState.isShowing());
        // Any layout manager other than GridLayoutManager counts as the list layout.
        assertFalse(((RecyclerView) list.requireView().findViewById(R.id.publications_detailed_items_view)).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(texts(list.requireView().findViewById(R.id.publications_detailed_items_view)).contains("Le Quotidien du Port"));

        // Back on the hub, a word typed into its search field opens the search screen, which searches it;
        // back leaves it for the hub, and each new word is searched on a new search screen.
        main.onBackPressed();
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // Each call opens a new search screen from the hub and returns to it, so the three words
        // check that every new screen searches its own word, not an earlier one.
        assertEquals(List.of("The Harbour Daily"), searchFromHub(main, hub, "harbour"));
        assertEquals(List.of("Garden Monthly"), searchFromHub(main, hub, "garden"));
        assertEquals(List.of("Le Quotidien du Port"), searchFromHub(main, hub, "quotidien"));

        // The Home tab's search still finds the word's stories.
        main.findViewById(R.id.tab_home).performClick();
        for (int i = 0; i < 20; i++) {
            idle();
        }
        ((RouterFragment) Navigator.getTopFragment(main)).getTopBaseFragment().requireView().findViewById(R.id.icon_search).performClick();
        SearchFragment search = null;
        // Waits until a SearchFragment exists and has a view, since requireView would throw
        // without one.
        for (int i = 0; i < 100 && (search == null || search.getView() == null); i++) {
            idle();
            search = find(main.getSupportFragmentManager(), SearchFragment.class);
        }
        // The stories tab must be selected before shownList, which reads the page at the pager's
        // current item.
        SearchJobTest.type(search.requireView(), "harbour");
        SearchJobTest.select(search.requireView().findViewById(R.id.search_results_tab_layout), main.getString(R.string.stories));
        RecyclerView stories = SearchJobTest.shownList(search.requireView(), R.id.search_results_articles_items_view);
        // Polls until the stories list shows any title.
        for (int i = 0; i < 100 && SearchJobTest.texts(stories, R.id.title).isEmpty(); i++) {
            idle();
        }
        assertTrue(SearchJobTest.texts(stories, R.id.title).contains("Ferry timetable changes for winter"));
    }

    /**
     * Types the word into the hub's search field, reads the titles that the search screen it opens
     * lists, and goes back to the hub.
     */
    private static List<String> searchFromHub(Main main, PublicationsHubFragment hub, String word) throws InterruptedException {
        ((EditText) hub.toolbar.findViewById(R.id.et_search_view)).setText(word);
        // Only the text is set and no search key is pressed; the test expects that alone to open
        // the search screen.
        SearchFragment search = null;
        for (int i = 0; i < 100 && (search == null || search.getView() == null); i++) {
            idle();
            search = find(main.getSupportFragmentManager(), SearchFragment.class);
        }
        View screen = search.requireView();
        // The new screen must carry the typed word into its own field.
        assertEquals(word, ((EditText) screen.findViewById(R.id.et_search_view)).getText().toString());
        SearchJobTest.select(screen.findViewById(R.id.search_results_tab_layout), main.getString(R.string.search_tab_publications));
        RecyclerView found = SearchJobTest.shownList(screen, R.id.search_results_publications_items_view);
        // Until its answer comes, the list may show the titles of an earlier word.
        List<String> titles = SearchJobTest.texts(found, R.id.title);
        // Keeps waiting while the list is empty or any title lacks the word once lowercased.
        // Results of an earlier word fail this check, so stale titles are not returned. The words
        // passed are lowercase, so "harbour" matches "The Harbour Daily".
        for (int i = 0; i < 100 && (titles.isEmpty() || !titles.stream().allMatch(t -> t.toLowerCase().contains(word))); i++) {
            idle();
            titles = SearchJobTest.texts(found, R.id.title);
        }

        main.onBackPressed();
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // Before the next word, the search fragment must be gone and the hub visible again.
        assertNull(find(main.getSupportFragmentManager(), SearchFragment.class));
        assertTrue(find(main.getSupportFragmentManager(), PublicationsHubFragment.class).isVisible());
        return titles;
    }

    /** The drawn row of the list that holds a text view with this text. */
    public static View rowWithText(RecyclerView list, String text) {
        // Only drawn children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The shown texts of the view's text views, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A shown, non-empty TextView is a leaf. Any other ViewGroup is walked depth-first in
        // child order. Hidden or empty text views add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first search through the fragments and their child managers; returns the first
     * instance of the type, or null.
     */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
