// Stands in for com.twitter.sdk.android.core.internal.network.UrlUtils (Twitter Kit): RFC 3986 percent-encoding.
package com.twitter.sdk.android.core.internal.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** Encodes every character but the unreserved ones; for example "a b*~" gives "a%20b%2A~". Null gives "". */
    public static String percentEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
