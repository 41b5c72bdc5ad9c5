/*
 * Wraps a stream so that at most limit bytes can be read through it. Each read lowers the
 * remaining count, and reads return -1 once it reaches zero.
 */
package app.oblanex;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream delegate;
    public long limit;

    public LimitedInputStream(InputStream inputStream, long j) {
        this.delegate = inputStream;
        this.limit = j;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        this.delegate.close();
        // Zeroing the limit makes later reads return -1 without touching the closed delegate.
        this.limit = 0L;
    }

    @Override
    public final int read() throws IOException {
        long j = this.limit;
        if (j <= 0) {
            return -1;
        }
        this.limit = j - 1;
        return this.delegate.read();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        if (this.limit <= 0) {
            return -1;
        }
        // Asks for no more than what remains: with limit 5 and i2 8, at most 5 bytes are read. An
        // end-of-stream -1 leaves limit unchanged.
        long min = Math.min(i2, this.limit);
        int read = this.delegate.read(bArr, i, (int) min);
        if (read != -1) {
            this.limit -= read;
        }
        return read;
    }
}
