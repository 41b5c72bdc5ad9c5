/*
 * Checks three file filters used when cleaning an issue cache. IssueDirFilter picks issue folders
 * that are not in a keep list, YearNameFilter picks folders by year, and NotThumbnailFilter picks
 * every entry of an issue folder except the thumbnail folder.
 */
package app.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IssueCacheFiltersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cacheCleaningPicksOnlyUnkeptIssueFoldersAndOldYearFoldersAndSparesThumbnails() throws Exception {
        File kept = folder.newFolder("issues", "12340000201401010000000");
        File stale = folder.newFolder("issues", "98760000201501010000000");
        folder.newFolder("issues", "short");
        folder.newFile("issues/a-long-file-name-of-an-issue.dat");
        File issues = new File(folder.getRoot(), "issues");

        // The keep list holds the kept folder's path in upper case and kept is still left out, so
        // paths are compared without regard to case; the short folder and the plain file are not
        // picked either.
        assertEquals(Collections.singletonList(stale),
                Arrays.asList(issues.listFiles(new IssueDirFilter(Collections.singletonList(new File(kept.getAbsolutePath().toUpperCase()))))));

        // Of the entries, only the folder carrying 2015 in its name matches the years 2015 and
        // 2016.
        assertEquals(Collections.singletonList(stale),
                Arrays.asList(issues.listFiles(new YearNameFilter(Arrays.asList("2015", "2016")))));

        folder.newFolder("issues", "98760000201501010000000", "thumbnail");
        File page = new File(stale, "page1.jpg");
        assertTrue(page.createNewFile());
        File other = folder.newFolder("issues", "98760000201501010000000", "pages");
        // Of the three entries, only the thumbnail folder is filtered out, so a page file and
        // another subfolder both remain.
        assertEquals(2, stale.listFiles(NotThumbnailFilter.INSTANCE).length);
        assertTrue(Arrays.asList(stale.listFiles(NotThumbnailFilter.INSTANCE)).containsAll(Arrays.asList(page, other)));
    }
}
