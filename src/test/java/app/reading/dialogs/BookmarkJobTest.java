package app.reading.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.authorization.ui.AuthorizationFragment;
import app.article.view.ArticleViewHolder;
import app.article.view.FeedViewHolderFactory;
import app.article.view.OwnerViewHolder;
import app.di3.PressReaderApp;
import app.feed2.PublicationItem;
import app.fragments2.MyLibraryFragment;
import app.home.HomeFeedJobTest;
import app.issue2.Article;
import app.navigation.Navigator;
import app.reading.article.ImagePicker;
import article.ArticleReaderJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import server.Accounts;

/**
 * The bookmarks job: a signed-in reader saves an article opened by its link and one opened from the Home
 * feed through their bookmark icon (the collections dialog); My Library's saved articles list them, and
 * a bookmark there takes one out. A shared page-set bookmark of a right-to-left title lays its pages out right to left.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class BookmarkJobTest {
    private static final String TITLE = "Ferry timetable changes for winter";

    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void anArticleSavedFromItsScreenIsListedInMyLibraryAndRemovedThere() throws Exception {
        ActivityController<Main> controller = ArticleReaderJobTest.startMain();
        Main main = controller.get();
        signIn(Navigator.getCurrentFragment(main));

        // The bookmark icon of an article opened by its link, then of one opened from the Home feed, opens the
        // collections dialog; done saves the article (read later checked).
        List<String> shown = ArticleReaderJobTest.openArticle(controller, "1201", "Council approves new library");
        assertTrue(shown.toString(), shown.contains("Council approves new library"));
        save(main);
        waitFor(() -> saved().size() == 1);
        assertEquals(Set.of(1201L), saved());
        HomeFeedJobTest.openArticle(main, TITLE);
        save(main);
        waitFor(() -> saved().size() == 2);
        assertEquals(Set.of(1201L, 1101L), saved());
        main.onBackPressed();

        // My Library's saved articles list both; a bookmark there takes it out, and its row leaves the list at once.
        main.findViewById(R.id.tab_my_library).performClick();
        RouterFragment library = Navigator.getTopFragment(main);
        waitFor(() -> library.getTopBaseFragment() instanceof MyLibraryFragment && savedRow(library, TITLE) != null
                && savedRow(library, "Council approves new library") != null);
        View row = savedRow(library, TITLE);
        assertTrue(row != null && savedRow(library, "Council approves new library") != null);
        Article article = ((ArticleViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).item.article;
        shownView(row, R.id.image_contextMenu).performClick();
        waitFor(() -> saved().size() == 1 && article.readIds.isEmpty() && savedRow(library, TITLE) == null);
        assertEquals(Set.of(1201L), saved());
        assertTrue(article.readIds.isEmpty());
        assertTrue(savedRow(library, TITLE) == null);
    }

    /** A shared page-set bookmark of a right-to-left title of the catalog lays its pages out right to left. */
    @Test
    public void aPageSetBookmarkOfARightToLeftTitleShowsItsPagesRightToLeft() throws Exception {
        Main main = ArticleReaderJobTest.startMain().get();
        PressReaderApp app = PressReaderApp.getInstance();
        waitFor(() -> app.getCatalog().findByCid(null, "rl03") != null);
        String page = "{\"CID\": \"rl03\", \"PageWidth\": 1000, \"PageHeight\": 1400, \"PageNumber\": ";
        JsonObject bookmark = JsonParser.parseString("{\"Pages\": [" + page + "1}, " + page + "2}], "
                + "\"Owner\": {\"Nickname\": \"Ann\", \"PhotoUrl\": \"\", \"EnAccountNumber\": \"1\"}}").getAsJsonObject();

        OwnerViewHolder holder = (OwnerViewHolder) new FeedViewHolderFactory().createViewHolder(new FrameLayout(main), 8);
        holder.bind(app.getRouter().getDefaultService(), new PublicationItem("t1", bookmark, "b1"), null, null,
                new ImagePicker(main, 0, 0), null);
        RecyclerView pages = (RecyclerView) holder.pageSetView.getChildAt(0);
        assertTrue(((LinearLayoutManager) pages.getLayoutManager()).getReverseLayout());
    }

    /** Taps the shown article screen's bookmark icon and the collections dialog's done. */
    private static void save(Main main) throws InterruptedException {
        shownView(main.getWindow().getDecorView(), R.id.tools_bookmark_icon).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditCollectionDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((EditCollectionDialog) ShadowDialog.getLatestDialog()).adapter != null);
        ((EditCollectionDialog) ShadowDialog.getLatestDialog()).doneButton.performClick();
    }

    /** The articles of the user's read-later collection on the server. */
    private Set<Long> saved() {
        Accounts.Store store = serverRule.server.accounts.stores.get("user:reader@example.org");
        return store == null ? Set.of() : store.collections.stream().filter(c -> c.collectionId.equals("readlater"))
                .flatMap(c -> c.articleIds.stream()).collect(Collectors.toSet());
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

    /** The row of My Library's list that shows this title, or null. */
    private static View savedRow(RouterFragment library, String title) {
        View screen = library.getTopBaseFragment().getView();
        RecyclerView list = screen != null ? screen.findViewById(R.id.recycler_view) : null;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ArticleReaderJobTest.shownTexts(row, new ArrayList<>()).contains(title)) {
                return row;
            }
        }
        return null;
    }

    /** The shown view with this id under root. */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
