/*
 * Sends a request to a URL and keeps a cookie jar for the whole process. Cookies stored for the
 * URL's scheme and host go out as a Cookie header, and cookies set by a 2xx response are stored
 * back under the same key. The jar is a static CookieManager shared by every instance.
 * IOExceptions are reported and swallowed, so send never throws them.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import logging.Logger;

public final class CookieSyncer implements EventSink {

    public static CookieManager cookieManager = new CookieManager();

    @Override
    public final void send(String url) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Send the cookies collected for this host and keep the ones the server sets
            URI host = URI.create(conn.getURL().getProtocol() + "://" + conn.getURL().getHost());
            List<HttpCookie> matching = cookieManager.getCookieStore().get(host);
            if (!matching.isEmpty()) {
                String cookiesList = TextUtils.join(";", matching);
                conn.setRequestProperty("Cookie", cookiesList);
            }
            conn.connect();
            // Only 2xx responses have their Set-Cookie headers stored. Cookies from other status
            // codes are dropped.
            if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        // HttpCookie.parse can return several cookies from one header line, but
                        // only the first is stored.
                        HttpCookie httpCookie = HttpCookie.parse(cookie).get(0);
                        cookieManager.getCookieStore().add(host, httpCookie);
                    }
                }
            }
        } catch (IOException e) {
            Logger.report(e);
        }
    }
}
