package app.filter;

import android.util.Base64;

import java.io.InvalidObjectException;
import java.util.Map;

/**
 * The hotspot's Wi-Fi access point filter: a Bloom filter of MAC addresses, bitCount bits in
 * bits, probed hashCount times per address.
 */
public final class ArticleListData {
    public int hashCount;
    public long bitCount;
    public byte[] bits;

    public static ArticleListData from(Map<String, String> fields) throws InvalidObjectException {
        String hashCount = fields.get("hashCount");
        String bitCount = fields.get("bitCount");
        String bits = fields.get("bits");
        if (hashCount == null || bitCount == null || bits == null) {
            throw new InvalidObjectException("Incomplete bloom filter: " + fields.keySet());
        }
        try {
            ArticleListData data = new ArticleListData();
            data.hashCount = Integer.parseInt(hashCount);
            data.bitCount = Long.parseLong(bitCount);
            data.bits = Base64.decode(bits, Base64.DEFAULT);
            return data;
        } catch (IllegalArgumentException e) {
            throw new InvalidObjectException("Malformed bloom filter: " + e.getMessage());
        }
    }

    /** The hash as an unsigned value, so that bit positions taken modulo bitCount are never negative. */
    public static long hash(int value) {
        return value & 0xFFFFFFFFL;
    }
}
