package com.evsanor.pressreader.android.documents;

import static app.publications.ui.CatalogJobTest.find;
import static app.publications.ui.CatalogJobTest.rowWithText;
import static app.publications.ui.CatalogJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.connection.Resource;
import app.di3.PressReaderApp;
import app.publications.OemOnboardingFragment;
import app.publications.ui.PublicationsHubFragment;
import app.publications.ui.PublicationsListFragment;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.oem.StandInServerRule;

/**
 * The server's document (a catalog title of type Document) opens in the document reader at its page:
 * from the catalog tab's filter row, whose Documents filter lists it, and from a link to it
 * (open?document-id=) that starts the app; in landscape its page mode control switches between the
 * single and the double page.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class DocumentReaderJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void theCatalogsDocumentsFilterListsTheDocumentThatOpensAtItsPage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null));
        main.findViewById(R.id.tab_local_store).performClick();
        PublicationsHubFragment[] hub = new PublicationsHubFragment[1];
        assertTrue(waitFor(() -> (hub[0] = find(main.getSupportFragmentManager(), PublicationsHubFragment.class)) != null
                && hub[0].viewModel.uiState.getValue() instanceof Resource.Success
                && texts(hub[0].toolbar.findViewById(R.id.top_level_filters)).contains(main.getString(R.string.documents))));

        // The filter row offers the catalogue's types; Documents lists the document.
        rowWithText(hub[0].toolbar.findViewById(R.id.top_level_filters), main.getString(R.string.documents)).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            PublicationsListFragment shown = find(main.getSupportFragmentManager(), PublicationsListFragment.class);
            list[0] = shown == null || shown.getView() == null ? null : shown.requireView().findViewById(R.id.publications_detailed_items_view);
            return list[0] != null && texts(list[0]).contains("Harbour Visitor Guide");
        }));
        assertEquals(List.of("Harbour Visitor Guide", "Free"), texts(list[0]));

        rowWithText(list[0], "Harbour Visitor Guide").performClick();
        // Held in landscape, the reader shows a single page and offers its page mode control,
        // which switches to the double page and, tapped again, back to the single page.
        RuntimeEnvironment.setQualifiers("+land");
        DocumentReaderActivity reader = readerShowsThePage(main);
        View pageMode = reader.findViewById(R.id.icPageMode);
        assertEquals(View.VISIBLE, pageMode.getVisibility());
        assertFalse(reader.isDoublePageShowing());
        pageMode.performClick();
        assertTrue(waitFor(reader::isDoublePageShowing));
        pageMode.performClick();
        assertTrue(waitFor(() -> !reader.isDoublePageShowing()));
    }

    @Test
    public void aLinkToTheDocumentOpensItAtItsPageAgainOnceHeld() throws Exception {
        // The link, in the form the app gives a push's command (its scheme, its package), starts the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ledevoirreader://com.evsanor.ledevoirandroid/open?document-id=701"));
        Main main = Robolectric.buildActivity(Main.class, link).setup().get();
        // The first start's steps: the storage prompt, then the title picker, skipped.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OemOnboardingFragment[] picker = new OemOnboardingFragment[1];
        assertTrue(waitFor(() -> (picker[0] = find(main.getSupportFragmentManager(), OemOnboardingFragment.class)) != null
                && picker[0].getView() != null));
        picker[0].requireView().findViewById(R.id.oem_onboarding_continue_button).performClick();
        readerShowsThePage(main);

        // The document is now in the library: the same link, starting the app again, opens it in the reader.
        assertTrue(waitFor(() -> PressReaderApp.getInstance().getStorage().findByIssueId("doc_id_701") != null));
        main.finish();
        readerShowsThePage(Robolectric.buildActivity(Main.class, new Intent(link)).setup().get());
    }

    /** The reader that the app started, built by the host for that intent: the document's one page at its size. */
    private static DocumentReaderActivity readerShowsThePage(Main main) throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(DocumentReaderActivity.class.getName(), started[0].getComponent().getClassName());
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, started[0]).setup().get();
        assertTrue(waitFor(() -> reader.renderView != null && reader.renderView.currentPage != null));
        assertFalse(reader.isFinishing());
        assertEquals("Harbour Visitor Guide", reader.getTitle().toString());
        BaseRenderView.PageRenderer shown = reader.renderView.getDisplayBox().getRenderers()[0];
        assertNotNull(shown.page);
        assertEquals(1, reader.renderView.currentPage.pageIndex);
        assertEquals(600, shown.page.bounds.width);
        assertEquals(800, shown.page.bounds.height);
        return reader;
    }
}
