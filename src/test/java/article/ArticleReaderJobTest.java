/*
 * Runs the whole app against the StandInServerRule server and drives the article screen through
 * deep-link intents, idling the main looper until the expected texts appear. startMain waits for
 * the router's default service, and openArticle sends a link and gathers the texts on screen. The
 * tests check a free article's title and body, a paid one's title without its body, and that the
 * more-articles counter opens a DataProviderFragment that lists similar stories. shownTexts,
 * shownView and find walk the view and fragment trees depth-first.
 */
package article;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.reading.header.DataProviderFragment;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

/**
 * The article reader: an article link (Main's deep link, articles/GetItems, then v1/articles for a
 * preview) opens the article screen with the article's title and text from the stand-in server.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class ArticleReaderJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Appends the text of every shown TextView under view, depth-first in child order, to out and
     * returns out; isShown leaves out views hidden themselves or through an ancestor.
     */
    public static List<String> shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Builds and sets up Main, then idles the main looper and sleeps 50 ms per round, up to 100
     * rounds or about 5 seconds, until the router has a default service. It returns even if none
     * appears, leaving the tests' assertions to fail.
     */
    public static ActivityController<Main> startMain() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        for (int i = 0; i < 100 && PressReaderApp.getInstance().getRouter().getDefaultService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return controller;
    }

    /** Opens an article link as a device hands it to the running launcher; returns the texts shown once expected is. */
    public static List<String> openArticle(ActivityController<Main> controller, String articleId, String expected) throws Exception {
        // newIntent hands the link to the already running Main rather than building a new
        // activity; the article id travels as a query parameter.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/open?article_id=" + articleId)));
        List<String> shown = new ArrayList<>();
        // Up to 200 rounds of 50 ms, about 10 seconds; each round rescans the whole decor view.
        for (int i = 0; i < 200 && !shown.contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = shownTexts(controller.get().getWindow().getDecorView(), new ArrayList<>());
        }
        // On timeout the last scan is returned, so the caller's assertion message lists what was
        // on screen.
        return shown;
    }

    @Test
    public void anArticleLinkShowsTheArticlesTitleAndTextAndOfAPaidIssueOnlyItsTitle() throws Exception {
        ActivityController<Main> controller = startMain();
        List<String> shown = openArticle(controller, "1201", "Council approves new library");
        // The list's toString is the failure message, showing every text found.
        assertTrue(shown.toString(), shown.contains("Council approves new library"));
        assertTrue(shown.toString(), shown.contains("The council voted to build a new library by the harbour."));

        // The second link goes to the same running activity, after the first article is already
        // open.
        shown = openArticle(controller, "3101", "Le port rouvre ses quais");
        assertTrue(shown.toString(), shown.contains("Le port rouvre ses quais"));
        // Only this article's title may appear; its body text must not.
        assertFalse(shown.toString(), shown.contains("Les quais du port rouvrent lundi apres les travaux."));
    }

    @Test
    public void theMoreArticlesCounterOpensTheSimilarArticles() throws Exception {
        ActivityController<Main> controller = startMain();
        List<String> shown = openArticle(controller, "1201", "Council approves new library");
        assertTrue(shown.toString(), shown.contains("2 more articles"));
        // performClick returns true only when a click listener ran, so this also checks that the
        // counter reacts to taps.
        assertTrue(shownView(controller.get().getWindow().getDecorView(), R.id.stats_more_parent).performClick());

        // The similar articles screen shows over the article, its title the count, its list the similar articles.
        List<String> similar = new ArrayList<>();
        // The fragment and its view are looked up again each round since they appear later; a
        // missing fragment or view counts as nothing shown.
        for (int i = 0; i < 200 && !similar.contains("Winter care for roses"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            DataProviderFragment screen = find(controller.get().getSupportFragmentManager());
            similar = screen == null || screen.getView() == null ? new ArrayList<>() : shownTexts(screen.getView(), new ArrayList<>());
        }
        assertTrue(similar.toString(), similar.contains("2 similar stories"));
        assertTrue(similar.toString(), similar.contains("Ferry timetable changes for winter"));
        assertTrue(similar.toString(), similar.contains("Winter care for roses"));
    }

    /**
     * Depth-first search for the first shown view with the given id, or null. The loop condition
     * doubles as the ViewGroup check, so leaf views skip the loop.
     */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the manager's fragments depth-first, descending into each one's child manager, and
     * returns the first DataProviderFragment found, or null.
     */
    private static DataProviderFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            DataProviderFragment found = fragment instanceof DataProviderFragment ? (DataProviderFragment) fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
