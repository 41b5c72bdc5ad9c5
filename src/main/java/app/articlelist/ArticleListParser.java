package app.articlelist;

import java.io.InvalidObjectException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the text of the server's bloom filter ("bf" element): name=value entries separated by
 * ';', named after app.filter.ArticleListData's fields (hashCount, bitCount, bits in Base64).
 */
public final class ArticleListParser {

    public static Map<String, String> parse(String body) throws InvalidObjectException {
        Map<String, String> fields = new HashMap<>();
        for (String entry : body.trim().split(";")) {
            int separator = entry.indexOf('=');
            if (separator <= 0) {
                throw new InvalidObjectException("Malformed bloom filter entry: " + entry);
            }
            fields.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
        }
        return fields;
    }
}
