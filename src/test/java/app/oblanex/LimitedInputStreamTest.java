/*
 * Checks that LimitedInputStream returns at most its limit of bytes from a longer source, returns
 * fewer when the source ends first, and reports -1 after the limit, at the source's end and after
 * close.
 */
package app.oblanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LimitedInputStreamTest {

    @Test
    public void readsStopAtTheLimitThoughTheSourceHoldsMore() throws Exception {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6}), 4);

        assertEquals(1, in.read());
        byte[] buffer = new byte[10];
        // One byte was read already, so only 3 of the limit of 4 remain, though 10 are asked for
        // and the source still holds 5.
        assertEquals(3, in.read(buffer, 0, 10));
        assertArrayEquals(new byte[] {2, 3, 4}, java.util.Arrays.copyOf(buffer, 3));
        assertEquals(-1, in.read(buffer, 0, 10));
        assertEquals(-1, in.read());

        LimitedInputStream shortSource = new LimitedInputStream(new ByteArrayInputStream(new byte[] {7}), 5);
        assertEquals(1, shortSource.read(buffer, 0, 10));
        assertEquals(-1, shortSource.read(buffer, 0, 10));
        shortSource.close();
        assertEquals(-1, shortSource.read());
    }
}
