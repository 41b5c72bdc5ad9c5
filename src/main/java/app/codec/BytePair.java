/*
 * Holds two byte arrays as public final fields, stored as passed without copying.
 */
package app.codec;

public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] b1, byte[] b2) {
        this.first = b1;
        this.second = b2;
    }
}
