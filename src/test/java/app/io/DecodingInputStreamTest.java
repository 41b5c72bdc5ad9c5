/*
 * Checks that DecodingInputStream deciphers a stream with a key and keeps its cipher state from
 * one read to the next.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DecodingInputStreamTest {

    @Test
    public void decryptsRc4ContentAcrossReads() throws Exception {
        byte[] encrypted = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};
        DecodingInputStream in = new DecodingInputStream(new ByteArrayInputStream(encrypted),
                "Key".getBytes(StandardCharsets.US_ASCII));

        byte[] plain = new byte[12];
        // Two reads of 4 and 5 bytes, at offsets 3 and 7, must join into one nine-byte plaintext,
        // so the decoder may not restart between reads.
        assertEquals(4, in.read(plain, 3, 4));
        assertEquals(5, in.read(plain, 7, 5));
        assertEquals(-1, in.read(plain, 0, 1));
        assertEquals("Plaintext", new String(plain, 3, 9, StandardCharsets.US_ASCII));
    }
}
