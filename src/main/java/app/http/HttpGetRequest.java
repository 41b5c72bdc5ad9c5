/*
 * Performs an HTTPS GET request. buildUrl appends the params map to the URL as a query string.
 * execute then opens the connection with the headers gathered through addHeader, reads the whole
 * body as UTF-8 text and returns it together with the status code in a Resource. Headers must be
 * added before execute, which reads the map at the time of the call.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.oblanex.Resource;
import logging.Logger;

public final class HttpGetRequest {
    public final String url;
    public final Map<String, String> params;
    /**
     * Raw map filled by addHeader. For a repeated key, only the last value is kept.
     */
    public final HashMap headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Pairs are joined in the map's iteration order, a null value becomes an empty string, and
     * keys and values are appended as given. For base "/p" and {a=1, b=null} the result is
     * "/p?a=1&b=". For base "/p?x=1&" it is "/p?x=1&a=1&b=". With no params, the base is returned
     * unchanged.
     */
    public final String buildUrl(String baseUrl, Map<String, String> params) {
        boolean isFirstParam = true;
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String paramValue = value != null ? value : "";
            if (!isFirstParam) {
                queryString.append("&");
            }
            queryString.append(key + "=" + paramValue);
            isFirstParam = false;
        }

        String query = queryString.toString();
        if (query.isEmpty()) {
            return baseUrl;
        }

        if (baseUrl.contains("?")) {
            String separator = baseUrl.endsWith("&") ? "" : "&";
            return baseUrl + separator + query;
        } else {
            return baseUrl + "?" + query;
        }
    }

    public final Resource execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        int statusCode;
        String responseBody;

        try {
            String finalUrl = buildUrl(url, params);
            Logger.INSTANCE.debug("GET Request URL: " + finalUrl);
            URL urlObj = new URL(finalUrl);
            // Because of the cast, the URL must use https. An http URL gives a connection of
            // another type, which raises a ClassCastException here.
            connection = (HttpsURLConnection) urlObj.openConnection();
            // Sets a ten-second limit for connecting and another for each read.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry header : (Set<Map.Entry>) headers.entrySet()) {
                connection.addRequestProperty((String) header.getKey(), (String) header.getValue());
            }

            connection.connect();
            statusCode = connection.getResponseCode();
            // For error statuses, HttpURLConnection throws an IOException here. The exception then
            // escapes, and no Resource is returned.
            inputStream = connection.getInputStream();

            if (inputStream != null) {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The body is gathered in chunks of up to 8192 chars until read returns -1.
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();
                int bytesRead;
                while ((bytesRead = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, bytesRead);
                }
                responseBody = builder.toString();
            } else {
                responseBody = null;
            }
        } finally {
            // Runs on both success and failure, so the stream is closed and the connection
            // released either way.
            if (inputStream != null) inputStream.close();
            if (connection != null) connection.disconnect();
        }

        return new Resource(statusCode, responseBody);
    }

    /**
     * Returns this so that calls can be chained before execute.
     */
    public final HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
