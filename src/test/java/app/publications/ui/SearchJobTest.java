/*
 * Drives the search screen opened from the Home tab through three result tabs, a word with no
 * matches, the history and back. type sets the field and fires the search action. select clicks a
 * tab by its title and pumps the looper. shownList reaches the selected page's list through the
 * ViewPager2's inner RecyclerView. storyTitles, interestNames and texts read the drawn rows.
 * waitFor runs the looper's queued work instead of moving its clock, and returns whether the
 * condition held, which every call asserts.
 */
package app.publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.article.view.ArticleTextPreviewHolder;
import app.di3.PressReaderApp;
import app.home.HomeFragment;
import app.navigation.Navigator;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

/**
 * The search job: the Home tab's search icon opens the tabbed search screen; a typed word lists the
 * server's matching stories, titles and interests, a word that matches nothing shows the app's
 * message, and the cleared field shows the searches asked, latest first.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SearchJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theHomeSearchIconFindsStoriesAndTitles() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The Home tab is clicked only after the router has a default service; asserting waitFor's
        // result makes a timeout fail here.
        assertTrue(waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null));
        main.findViewById(R.id.tab_home).performClick();
        // Runs what the click posted before the top fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        // router is read once; its top base fragment is polled here and again after back at the
        // end.
        RouterFragment router = Navigator.getTopFragment(main);
        assertTrue(waitFor(() -> router.getTopBaseFragment() instanceof HomeFragment));
        router.getTopBaseFragment().requireView().findViewById(R.id.icon_search).performClick();
        SearchFragment[] found = new SearchFragment[1];
        // found[0] is set inside the lambda, and the wait also needs the fragment's view, since
        // requireView throws without one.
        assertTrue(waitFor(() -> (found[0] = find(main.getSupportFragmentManager())) != null && found[0].getView() != null));
        View screen = found[0].requireView();
        TabLayout tabs = screen.findViewById(R.id.search_results_tab_layout);

        type(screen, "harbour");
        select(tabs, main.getString(R.string.stories));
        RecyclerView stories = shownList(screen, R.id.search_results_articles_items_view);
        List<String> expected = Arrays.asList("Ferry timetable changes for winter", "Council approves new library", "Local team wins the cup");
        assertTrue(waitFor(() -> !storyTitles(stories).isEmpty()));
        // storyTitles scrolls through the whole list, so the three titles are compared in order,
        // including rows drawn only after a scroll.
        assertEquals(expected, storyTitles(stories));

        select(tabs, main.getString(R.string.search_tab_publications));
        RecyclerView titles = shownList(screen, R.id.search_results_publications_items_view);
        assertTrue(waitFor(() -> texts(titles, R.id.title).contains("The Harbour Daily")));
        // Exactly one title must match.
        assertEquals(List.of("The Harbour Daily"), texts(titles, R.id.title));

        select(tabs, main.getString(R.string.search_tab_interests));
        RecyclerView interests = shownList(screen, R.id.search_results_interests_items_view);
        assertTrue(waitFor(() -> !interestNames(interests).isEmpty()));
        assertEquals(List.of("Harbour"), interestNames(interests));

        type(screen, "zebra");
        select(tabs, main.getString(R.string.stories));
        // The status text lives on the list's parent, the stories page, not inside the list.
        View storiesPage = (View) shownList(screen, R.id.search_results_articles_items_view).getParent();
        TextView status = storiesPage.findViewById(R.id.loading_status_text);
        // error_searching takes the word as its format argument, so the expected message names
        // zebra.
        String nothingFound = main.getString(R.string.error_searching, "zebra");
        assertTrue(waitFor(() -> status.isShown() && nothingFound.equals(status.getText().toString())));

        // The cleared field shows the searches asked, as the server keeps them.
        ((EditText) screen.findViewById(R.id.et_search_view)).setText("");
        RecyclerView suggestions = screen.findViewById(R.id.search_suggestions_items_view);
        // Reads the suggestions list only while it is shown, giving an empty list otherwise.
        Supplier<List<String>> history = () -> suggestions.isShown() ? texts(suggestions, R.id.title) : List.of();
        assertTrue(waitFor(() -> history.get().contains("harbour")));
        // The history header comes first, then the words latest first: zebra was searched after
        // harbour.
        assertEquals(List.of(main.getString(R.string.history), "zebra", "harbour"), history.get());

        // With the keyboard down, back first leaves the field, then leaves the search screen.
        EditText field = screen.findViewById(R.id.et_search_view);
        // Focus is requested directly, so no keyboard shows; the first back should only clear the
        // focus.
        field.requestFocus();
        pressBack(main);
        assertFalse(field.hasFocus());
        pressBack(main);
        assertTrue(waitFor(() -> router.getTopBaseFragment() instanceof HomeFragment));
    }

    /**
     * Sends a full back press, key down then key up, through the activity's key dispatch, then
     * runs the main looper's queued work.
     */
    private static void pressBack(Main main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the word into the search field and presses the keyboard's search key. */
    public static void type(View screen, String word) {
        EditText field = screen.findViewById(R.id.et_search_view);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Clicks each tab whose text equals the title; contentEquals compares it with the tab's
     * CharSequence. Then it pumps the looper ten times with 50 ms sleeps so the page swap and its
     * data can settle. A title with no matching tab leaves the selection unchanged, with no error.
     */
    public static void select(TabLayout tabs, String title) throws InterruptedException {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The list with this id on the page of the selected tab. */
    public static RecyclerView shownList(View screen, int id) {
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // ViewPager2's first child is its inner RecyclerView of pages. The current page is the
        // holder at the pager's current item. If that page is not laid out, the holder is null and
        // this line throws.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.findViewById(id);
    }

    /** The titles of the story rows, read as a reader scrolls down the list to its end. */
    private static List<String> storyTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Starts from the top and reads up to ten screens. Only ArticleTextPreviewHolder rows are
        // collected; a title already read is skipped, since rows stay drawn across scrolls. Two
        // stories with the same title therefore count once.
        list.scrollToPosition(0);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                if (holder instanceof ArticleTextPreviewHolder) {
                    String title = ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
                    if (!titles.contains(title)) {
                        titles.add(title);
                    }
                }
            }
            // The end is checked after reading, so the last screen is read and no empty scroll
            // follows.
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Each step moves half a list height, so successive reads overlap and no row falls
            // between two reads.
            list.scrollBy(0, list.getHeight() / 2);
        }
        return titles;
    }

    private static List<String> interestNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every drawn child is cast to SearchResultsInterestCell, so any other row type in
            // this list would throw.
            names.add(((SearchResultsInterestCell) list.getChildAt(i)).getName().getText().toString());
        }
        return names;
    }

    /** The texts of the views with this id in the list's drawn rows, top to bottom. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a view of this id, or whose view is hidden, are skipped.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Depth-first search through the fragments and their child managers; returns the first
     * SearchFragment, or null.
     */
    private static SearchFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            SearchFragment search = fragment instanceof SearchFragment ? (SearchFragment) fragment : find(fragment.getChildFragmentManager());
            if (search != null) {
                return search;
            }
        }
        return null;
    }

    /**
     * Allows up to 200 rounds of idle() and 50 ms sleeps, then checks the condition once more and
     * returns the result so callers can assert on it.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
