/*
 * Builds one REST call to a service: the base address (given, or looked up for the service), the
 * path and the ordered query parameters, with the access token added either to the query by getUrl
 * or as a Bearer header by addAuthHeaders. The public fields are the request's state: method, body
 * and contentType describe the call. Set them before get, post, put, delete or send, since execute
 * hands this whole object to MultiTask. readErrorContent and getAcceptLanguage are static helpers
 * that need no instance.
 */
package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import app.dispatch3.MultiTask;
import app.resources.OnlineViewResource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * One call to the REST API of a service: the path under the service's online-view address, query
 * parameters and an optional body. get/post/put/delete return a Single that runs the call on the
 * io scheduler and gives the parsed JSON reply (MultiTask mode 2 does the HTTP work).
 */
public final class RestRequest {
    public final Service service;
    public final String path;
    public String baseUrl;
    public String name;
    public String method;
    public String body;
    /**
     * Defaults to JSON; setBody sets it back to this value whenever a body is given.
     */
    public String contentType = "application/json; charset=UTF-8";
    public boolean authenticated;
    public boolean tokenAdded;
    public boolean ignoreNotFound;
    public boolean cacheable;
    public boolean useContentProxy;
    public boolean sent;
    public Exception error;
    /**
     * Insertion order is the order of the query string; adding a key again replaces its value but
     * keeps its first position.
     */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public RestRequest(Service service, String path) {
        this(null, service, path);
    }

    /**
     * The name starts as the path, so a request has a name even if the caller never sets one.
     */
    public RestRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
        this.name = path;
    }

    /**
     * Locale fr_CA gives "fr-CA,fr;q=0.8", which prefers the regional form and falls back to the
     * bare language; a locale with no country gives just "fr".
     */
    public static String getAcceptLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return language + "-" + country + "," + language + ";q=0.8";
    }

    /**
     * Reads the whole error body in 4 KB chunks and decodes it as UTF-8. A missing error stream
     * gives an empty string, and any failure returns the exception message instead, which is
     * "null" when the exception has none.
     */
    public static String readErrorContent(HttpURLConnection connection) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream stream = connection.getErrorStream()) {
            if (stream != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    content.write(buffer, 0, read);
                }
            }
            return content.toString("UTF-8");
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }

    /**
     * A null value is skipped, so an earlier value under the same key stays.
     */
    public final void addQueryParameter(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public final void addParam(String key, String value) {
        addQueryParameter(key, value);
    }

    public final void addParameter(String key, String value) {
        addQueryParameter(key, value);
    }

    public final void setBody(JsonElement json) {
        body = json.toString();
        contentType = "application/json; charset=UTF-8";
    }

    public final void setJsonBody(JsonElement json) {
        setBody(json);
    }

    /**
     * The address without the access token; an empty base gives an empty string.
     */
    public final String buildUrl() {
        // An explicit baseUrl wins; otherwise the online-view resource supplies the service's
        // address.
        String base = baseUrl != null ? baseUrl : OnlineViewResource.sService.getServiceUrl(service);
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        // Base and path are joined as they stand, with no slash added between them.
        StringBuilder url = new StringBuilder(base).append(path);
        // Works on a copy, so the useContentProxy flag never lands in params; a caller-set
        // useContentProxy parameter is left as it is.
        Map<String, String> query = new LinkedHashMap<>(params);
        if (useContentProxy && !query.containsKey("useContentProxy")) {
            query.put("useContentProxy", "true");
        }
        // The separator follows the path: path "issues?x=1" with param a = "b c" gives
        // "…issues?x=1&a=b+c", and with no "?" in the path the first pair starts with "?".
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    /**
     * The address the request goes to: buildUrl with the service's access token added, unless
     * the token is already in it.
     */
    public final String getUrl() throws Exception {
        String url = buildUrl();
        // The URL comes back as is when it is empty, when the token was already put in by hand
        // (tokenAdded), or when there is no service to ask for one.
        if (url.isEmpty() || tokenAdded || service == null) {
            return url;
        }
        String token = AuthService.getToken(service);
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        // For example "…/issues" becomes "…/issues?accessToken=<encoded token>", and a URL that
        // already has a query gets "&accessToken=…".
        return url + (url.contains("?") ? '&' : '?') + "accessToken=" + encode(token);
    }

    public final void addAuthHeaders(HttpURLConnection connection) throws Exception {
        String token = service != null ? AuthService.getToken(service) : null;
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
    }

    /**
     * Each verb method overwrites any method set before, then starts the call.
     */
    public final Single<JsonElement> get() {
        method = "GET";
        return execute();
    }

    public final Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public final Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    public final Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    /**
     * Keeps whatever method is set, or lets execute choose one.
     */
    public final Single<JsonElement> send() {
        return execute();
    }

    /**
     * Sends with the method already chosen, else POST when there is a body and GET when not.
     */
    public final Single<JsonElement> execute() {
        // The method is chosen only while it is still null, so it sticks for later calls on the
        // same object.
        if (method == null) {
            method = TextUtils.isEmpty(body) ? "GET" : "POST";
        }
        Callable<JsonElement> call = new MultiTask(this, 2);
        // fromCallable defers the work: nothing is sent until the Single is subscribed, and then
        // it runs on an io thread.
        return Single.fromCallable(call).subscribeOn(Schedulers.io());
    }

    /**
     * UTF-8 is always supported on the Java platform, so the checked exception is only rethrown
     * unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
