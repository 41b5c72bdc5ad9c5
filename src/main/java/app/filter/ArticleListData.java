package app.filter;

/**
 * The hotspot's Wi-Fi access point filter: a Bloom filter of MAC addresses, bitCount bits in
 * bits, probed hashCount times per address.
 */
public final class ArticleListData {
    public int hashCount;
    public long bitCount;
    public byte[] bits;

    /** The hash as an unsigned value, so that bit positions taken modulo bitCount are never negative. */
    public static long hash(int value) {
        return value & 0xFFFFFFFFL;
    }
}
