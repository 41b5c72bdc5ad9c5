/*
 * Wraps a stream in a 64 KiB buffer and decodes every chunk read through one Rc4Cipher keyed once
 * at construction. Both read methods pass through the array form, so all bytes go through the same
 * decoder.
 */
package app.io;

import app.codec.Rc4Cipher;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecodingInputStream extends BufferedInputStream {

    public final Rc4Cipher decoder;

    public DecodingInputStream(InputStream in, byte[] key) {
        super(in, 65536);

        decoder = new Rc4Cipher(key);
    }

    @Override
    public synchronized int read() throws IOException {
        byte[] one = new byte[1];
        int ret = read(one, 0, 1);

        // A count of zero or less becomes -1; otherwise the byte is masked to 0..255.
        return ret <= 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public synchronized int read(byte[] buf, int offset, int length) throws IOException {
        int ret = super.read(buf, offset, length);

        // End of stream or a zero count is returned untouched, leaving the decoder unused.
        if (ret <= 0) {
            return ret;
        }

        byte[] copy = new byte[ret];

        // Only the ret bytes actually read are decoded, into a scratch array, then copied back
        // over the same range.
        decoder.crypt(buf, offset, copy, ret);
        System.arraycopy(copy, 0, buf, offset, ret);

        return ret;
    }
}
