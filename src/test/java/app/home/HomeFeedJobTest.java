package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.collections.TopNewsFlowAdapter;
import app.collections2.ArticleAdapter;
import app.di3.PressReaderApp;
import app.home.feed.RssArticleViewHolder;
import app.navigation.Navigator;
import app.settings.SettingsJobTest;
import article.ArticleFragment;
import article.ArticleReaderJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

/** The Home tab: its feed draws the free issues' articles, latest issue first, down to the feed's end; a tapped row opens its article. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class HomeFeedJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void theHomeTabDrawsTheFreeArticles() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // A new user's first start: storage consent and onboarding, which open the home screen again.
        SettingsJobTest.passFirstStart(main);
        PressReaderApp app = PressReaderApp.getInstance();
        assertTrue(waitFor(() -> app.getRouter().getDefaultService() != null));

        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RouterFragment router = Navigator.getTopFragment(main);
        assertTrue(waitFor(() -> router.getTopBaseFragment() instanceof HomeFragment));
        View home = router.getTopBaseFragment().requireView();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        int end = ((TopNewsFlowAdapter) adapter).getContentEndPosition();
        // The feed shows once the home screen's hub has loaded: an article follows the header rows.
        assertTrue(waitFor(() -> adapter.getItemCount() > end && adapter.getItemViewType(end) == 2));

        // Scrolled down as a reader does, each drawn article row's title kept by its place in the
        // list, until the feed has no more pages and the list is at its end.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < 40 && !(adapter.getDataSource().hasMore() && !adapter.isLoading() && !list.canScrollVertically(1)); i++) {
            keepRows(list, rows);
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> !adapter.isLoading());
        }
        keepRows(list, rows);
        List<String> last = drawnTitles(list);

        // Each article once, in the feed's order, right after the Home tab's header rows.
        assertEquals(Arrays.asList("Council approves new library", "Local team wins the cup",
                "Ferry timetable changes for winter", "Winter care for roses"), new ArrayList<>(rows.values()));
        assertEquals(end, (int) rows.firstKey());
        assertEquals("Winter care for roses", last.isEmpty() ? null : last.get(last.size() - 1));
        // The feed was read to its end: the page after the last article came back empty.
        assertTrue(adapter.getDataSource().hasMore());

        // The last article's row, read for a second, tapped opens its article over the feed with its
        // title, byline and text; back closes it and shows the feed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRow(list, "Winter care for roses");
        RouterFragment dialogs = main.getDialogRouterFragment();
        assertTrue(waitFor(() -> dialogs.getTopBaseFragment() instanceof ArticleFragment
                && articleTexts(dialogs).contains("Roses need a thick mulch before the first frost.")));
        List<String> shown = articleTexts(dialogs);
        assertTrue(shown.toString(), shown.contains("Winter care for roses"));
        assertTrue(shown.toString(), shown.contains("Dev Shah · 01.12.2026"));

        main.onBackPressed();
        assertTrue(waitFor(() -> !(dialogs.getTopBaseFragment() instanceof ArticleFragment)));
        assertEquals(HomeFragment.class, router.getTopBaseFragment().getClass());
        assertTrue(home.isShown());
        assertTrue(drawnTitles(list).contains("Winter care for roses"));
    }

    /** Opens the Home tab and taps the feed row of this title, scrolled down to and read for a second; returns its article screen, once it shows the title. */
    public static ArticleFragment openArticle(Main main, String title) throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RouterFragment router = Navigator.getTopFragment(main);
        assertTrue(waitFor(() -> router.getTopBaseFragment() instanceof HomeFragment));
        RecyclerView list = router.getTopBaseFragment().requireView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        for (int i = 0; i < 40 && !tapRow(list, title); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> !((ArticleAdapter) list.getAdapter()).isLoading());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        RouterFragment dialogs = main.getDialogRouterFragment();
        assertTrue(waitFor(() -> dialogs.getTopBaseFragment() instanceof ArticleFragment && articleTexts(dialogs).contains(title)));
        return (ArticleFragment) dialogs.getTopBaseFragment();
    }

    /** Taps the list's drawn row of this title; false where none is drawn. */
    private static boolean tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.title);
            if (row != null && row.getText().toString().equals(title)) {
                return list.getChildAt(i).performClick();
            }
        }
        return false;
    }

    /** The texts shown by the article screen on top of the dialog router. */
    private static List<String> articleTexts(RouterFragment dialogs) {
        View view = dialogs.getTopBaseFragment().getView();
        return view == null ? new ArrayList<>() : ArticleReaderJobTest.shownTexts(view, new ArrayList<>());
    }

    /** The titles of the article rows the list has laid out, top to bottom. */
    private static List<String> drawnTitles(RecyclerView list) {
        Map<Integer, String> rows = new TreeMap<>();
        keepRows(list, rows);
        return new ArrayList<>(rows.values());
    }

    /** Keeps the title of each article row the list has laid out, by its position in the list. */
    private static void keepRows(RecyclerView list, Map<Integer, String> rows) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof RssArticleViewHolder) {
                rows.put(holder.getAdapterPosition(), ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            }
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
