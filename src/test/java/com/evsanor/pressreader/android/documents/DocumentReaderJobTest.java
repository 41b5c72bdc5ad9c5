package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import io.reactivex.disposables.CompositeDisposable;
import ui.cover.RoundedCoverRenderer;

/** A document of the server's catalog, tapped as the catalog's cover of a Document title, opens in the document reader at its page. */
@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class DocumentReaderJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void catalogDocumentOpensAtItsPage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        PressReaderApp app = PressReaderApp.getInstance();
        Newspaper[] listed = new Newspaper[1];
        // get-catalog lists the document as a title of type Document.
        waitFor(() -> app.getRouter().getDefaultService() != null && (listed[0] = app.getCatalog().findByCid(null, "701")) != null);
        assertEquals(Newspaper.PublicationType.Document, listed[0].type);

        // Its catalog cover, as the hub's adapters build one, tapped: the document is read from the catalog and opened.
        RoundedCoverRenderer cover = new RoundedCoverRenderer(listed[0], new CompositeDisposable(), "", 100, 140, false, false, true,
                NewspaperFilter.FilterMode.All, 0);
        cover.bindView(main, new View(main), false);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DocumentReaderActivity.class.getName(), started[0].getComponent().getClassName());

        // The reader, started by the system for that intent: the document's one page at its size.
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, started[0]).setup().get();
        waitFor(() -> reader.renderView != null && reader.renderView.currentPage != null);
        assertFalse(reader.isFinishing());
        assertEquals("Harbour Visitor Guide", reader.getTitle().toString());
        BaseRenderView.PageRenderer shown = reader.renderView.getDisplayBox().getRenderers()[0];
        assertNotNull(shown.page);
        assertEquals(1, reader.renderView.currentPage.pageIndex);
        assertEquals(600, shown.page.bounds.width);
        assertEquals(800, shown.page.bounds.height);
    }
}
