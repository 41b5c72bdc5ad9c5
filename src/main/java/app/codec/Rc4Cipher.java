package app.codec;

import java.lang.reflect.Array;

/**
 * Holds either an RC4 key stream state or a byte matrix, depending on {@link #mode}.
 */
public final class Rc4Cipher {

    /**
     * RC4 mode: stream indices. Matrix mode: width and height.
     */
    public int index, pointer;
    public final Object data;
    /**
     * 0 = byte matrix stored as rows in {@link #data}; 1 = 256 byte RC4 state in {@link #data}.
     */
    public final int mode;

    /**
     * Creates an RC4 key stream for the given key.
     */
    public Rc4Cipher(byte[] key) {
        this.mode = 1;
        this.data = new byte[256];
        final byte[] data = (byte[]) this.data;

        for (int i = 0; i < 256; i++) data[i] = (byte) i;

        int j = 0, keyCount = key.length, keyIndex = 0;

        // Key scheduling: one swap per state position, cycling through the key bytes; an empty key
        // throws here.
        for (int i = 0; i < 256; i++) {
            final int i1 = data[i] & 255;
            // key[keyIndex] is a signed byte, so key bytes of 128 and above subtract; the mask
            // keeps j within 0..255.
            j = (j + key[keyIndex] + i1) & 255;
            final int i2 = data[j] & 255;
            data[j] = (byte) (i1 & 255);
            data[i] = (byte) (i2 & 255);
            if (++keyIndex >= keyCount) keyIndex = 0;
        }
    }

    /**
     * Creates a zeroed byte matrix with width {@code x} and height {@code y}.
     */
    public Rc4Cipher(int x, int y) {
        this.mode = 0;
        // Rows are indexed by y, so every access is data[y][x]; a 3x2 matrix is two rows of three
        // bytes.
        this.data = (byte[][]) Array.newInstance(byte.class, y, x);
        // In matrix mode index and pointer hold width and height, so nextByte must never run on a
        // matrix.
        this.index = x;
        this.pointer = y;
    }

    /**
     * XORs {@code len} bytes of {@code in} starting at {@code off} with the key stream,
     * writing them to {@code out} from position 0.
     */
    public void crypt(byte[] in, int off, byte[] out, int len) {
        // The lock makes each call draw a contiguous run of key stream bytes even when threads
        // share one instance.
        synchronized (this) {
            int outIndex = 0;

            // Reads in[off..off+len) but writes out[0..len), so out needs at least len bytes
            // regardless of off.
            for (int i = off, j = off + len; i < j; ++i, ++outIndex) {
                out[outIndex] = (byte) ((in[i] ^ nextByte()) & 255);
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {

            case 0:
                final byte[][] rows = (byte[][]) data;
                // Two characters per cell plus room for the newlines; a 3x2 matrix reserves 14
                // characters.
                final StringBuilder sb = new StringBuilder(index * 2 * pointer + 2);

                for (int r = 0; r < pointer; ++r) {
                    final byte[] row = rows[r];

                    for (int c = 0; c < index; ++c) {
                        byte value = row[c];

                        switch (value) {

                            case 0:
                                sb.append(" 0");
                                break;

                            case 1:
                                sb.append(" 1");
                                break;

                            // Any value other than 0 or 1 prints as blank, so unset cells show as
                            // spaces.
                            default:
                                sb.append("  ");
                        }
                    }

                    sb.append('\n');
                }

                return sb.toString();
        }

        // RC4 mode prints the default object text, so key state never appears in logs.
        return super.toString();
    }

    /**
     * Returns the matrix value at column {@code x} and row {@code y}.
     */
    public byte getValue(int x, int y) {
        return ((byte[][]) data)[y][x];
    }

    /**
     * Consumes and returns the next byte in the key stream.
     */
    public int nextByte() {
        // Index and pointer both start at 0 for a fresh key stream, as the key constructor leaves
        // them unset.
        int i = this.index;
        i = (i + 1) & 255;
        final byte[] data = (byte[]) this.data;
        int b = data[i] & 255;
        int p = this.pointer;
        p = (p + b) & 255;
        int b2 = data[p] & 255;
        this.index = i;
        this.pointer = p;
        data[p] = (byte) (b & 255);
        data[i] = (byte) (b2 & 255);
        // The byte is sign-extended to int, so callers get values from -128 to 127, not 0..255.
        return (byte) (data[(b + b2) & 255]);
    }

    public void setValue(int x, int y, int v) {
        ((byte[][]) data)[y][x] = (byte) v;
    }

    public void setFlag(int x, int y, boolean b) {
        ((byte[][]) data)[y][x] = (byte) (b ? 1 : 0);
    }
}
