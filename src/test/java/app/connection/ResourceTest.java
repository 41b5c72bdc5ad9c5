/*
 * Checks Resource.map across the Success, Error, Loading and Idle forms. The mapped value replaces
 * the data while the form and the stale flag are kept, except that a Success mapped to null turns
 * into a retryable Error.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceTest {

    @Test
    public void mappedResultsKeepTheirStateAndAMissingResultBecomesARetryableError() {
        Resource<Integer> mapped = new Resource.Success<>("3 issues", true).map(3);
        assertTrue(mapped instanceof Resource.Success);
        assertEquals(Integer.valueOf(3), mapped.getData());
        assertTrue(mapped.stale);

        // A null mapped value does not stay a Success; the cast on the next line would throw
        // ClassCastException if map returned any other form.
        Resource<Integer> missing = new Resource.Success<>("none", true).map(null);
        Resource.Error<Integer> error = (Resource.Error<Integer>) missing;
        assertEquals("Data is null", error.message);
        assertTrue(error.retryable);
        assertNull(error.getData());

        // An Error keeps its message and stale flag but takes the mapped value as its data, so map
        // does not discard data on failure.
        Resource.Error<Integer> failed = (Resource.Error<Integer>) new Resource.Error<>("offline", false, "x", true).map(7);
        assertEquals("offline", failed.message);
        assertEquals(Integer.valueOf(7), failed.getData());
        assertTrue(failed.stale);

        assertTrue(new Resource.Loading<>("old", true).map(1) instanceof Resource.Loading);
        assertTrue(new Resource.Idle<String>().map(1) instanceof Resource.Idle);
        assertNull(new Resource.Idle<String>().getData());
        // loading$default is the Kotlin default-argument bridge: the receiver comes first and mask
        // 3 leaves both following arguments to their defaults. The result still carries the
        // Success's data "old".
        assertEquals("old", Resource.loading$default(new Resource.Success<>("old", true), null, false, 3, null).getData());
    }
}
