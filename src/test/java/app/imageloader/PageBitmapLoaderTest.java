/*
 * Checks what PageBitmapLoader.load returns for a page number, given zip archives of page images.
 * The result is a slot array, or null when the archive has no entry for that page.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageBitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a fresh temporary zip in which every entry, under the given names, holds the same PNG
     * read from the test resources.
     */
    private File pagesArchive(String... entries) throws Exception {
        byte[] png = Files.readAllBytes(new File("src/test/resources/server/files/rd01/2026-12-15/1.png").toPath());
        File archive = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(png);
                zip.closeEntry();
            }
        }
        return archive;
    }

    // The readers (NewspaperOverlay.loadPageBitmap) take the page from the first slot and the foreground from the second.
    @Test
    public void givesThePageThenItsForegroundSlotEmptyWhenThereIsNone() throws Exception {
        // Asking for page 2 gives two slots: the page, decoded from the 10-pixel-wide resource
        // image, and null where there is no foreground entry.
        Bitmap[] layers = PageBitmapLoader.load(pagesArchive("p1.png", "p2.png").getPath(), 2);
        assertEquals(2, layers.length);
        assertEquals(10, layers[0].getWidth());
        assertNull(layers[1]);

        // For page 1, entries named _bg and _fg fill both slots; the .jpg entry holds PNG bytes
        // and still decodes.
        layers = PageBitmapLoader.load(pagesArchive("p1_bg.jpg", "p1_fg.png").getPath(), 1);
        assertNotNull(layers[0]);
        assertNotNull(layers[1]);

        // Page 3 has no entry in the archive, so the whole result is null rather than an array.
        assertNull(PageBitmapLoader.load(pagesArchive("p1.png").getPath(), 3));
    }
}
