/*
 * Sends XML command requests to a service server over HTTP POST and turns the replies into error
 * codes, queued server commands and service state, with helpers for plain GET downloads and
 * parsing. A request object is built with a command name and one of two parse modes: a node tree
 * read by parseResponse, or SAX listeners wired in the constructor. sendRequest fills a
 * two-placeholder envelope from buildEnvelope with the command and buildServiceXml, posts it,
 * parses the reply, then maps nonzero error codes to events or exceptions. Static state is shared
 * by every request: the server selector, the URL map and the key picking the current server, and
 * the queue of commands the server sent back. On timeout, SSL or connect failures without an
 * explicit URL, sendRequest calls itself again while the selector reports it can switch.
 */
package app.api;

import android.net.TrafficStats;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.expunges.PageNumberListener;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import app.auth.IssueDateListener;
import app.callbacks.RunOnceFlag;
import app.catalog.CatalogCache;
import app.catalog.Language;
import app.connection.Holder;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.event.ServiceHandle;
import app.event.ServiceKey;
import app.hotspot.HotspotEndListener;
import app.info.AppInfoSource;
import app.issue2.ParserStartListener;
import app.issue2.TextEndListener;
import app.settings2.AppConfig;
import app.io.FileIO;
import bus.EventBus;
import app.xml.XmlNode;
import logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.ContentHandler;

public final class ServiceRequest {

    /**
     * Guards the wait in getServerUrl: callers block on this object's monitor while isRunning is
     * true, and its resolveValue turns the raw URL for serverKey into the one used.
     */
    public static final AppInfoSource serverSelector = new PrHostResolver();
    /**
     * Raw server URLs keyed by name; getServerUrl reads the entry for serverKey, and getServerKeys
     * lists the keys.
     */
    public static final HashMap<String, String> serverUrls = new HashMap<>();
    /**
     * Commands parsed from replies, shared across all requests; every access in this class
     * synchronizes on the list itself.
     */
    public static final LinkedList<Command> pendingCommands = new LinkedList<>();

    public static String serverKey;
    public static Boolean instantApp;

    public String command;
    public String extraXml = "";
    public boolean includeService = true;
    public boolean includeClientInfo = true;
    public ArrayList<AccountDevice> devices = new ArrayList<>();
    public String limitReason = null;

    public boolean parseAsTree;
    public RootElement rootElement;
    public Element responseElement;

    public XmlNode responseTree;
    public XmlNode responseNode;

    /**
     * Stays 0 unless the reply carries an error-code; sendRequest treats 0 as success.
     */
    public int errorCode;
    public String errorMessage;

    /**
     * An empty or null command throws NullPointerException; instantApp must be set before any
     * request is built.
     */
    public ServiceRequest(String command, boolean parseAsTree) {
        if (instantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }

        if (TextUtils.isEmpty(command)) {
            throw new NullPointerException();
        }

        this.command = command;
        this.parseAsTree = parseAsTree;

        // In tree mode nothing is parsed until sendRequest hands the reply to responseTree, after
        // which parseResponse reads it.
        if (parseAsTree) {

            responseTree = new XmlNode();

        } else {

            rootElement = new RootElement("nd");
            final Element commandElement = rootElement.getChild("command");
            // The same holder instance is passed to the listener on command and to the one on its
            // data child.
            final Holder<Command> commandHolder = new Holder<>();
            commandElement.setStartElementListener(new PageNumberListener(commandHolder, 1));
            commandElement.getChild("data").setEndTextElementListener(new IssueDateListener(commandHolder, 6));

            // Listeners are registered on paths under nd/response: the element itself, error-code,
            // error-message, user-activations/activation and user-activations/user-name, each
            // given this request.
            responseElement = rootElement.getChild("response");
            responseElement.setStartElementListener(new ParserStartListener(this, 1));
            responseElement.getChild("error-code").setEndTextElementListener(new HotspotEndListener(this, 3));
            responseElement.getChild("error-message").setEndTextElementListener(new TextEndListener(this, 3));
            responseElement.getChild("user-activations").getChild("activation").setStartElementListener(new AccountDeviceListener(this));
            responseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new TextElementHandler(this));
        }
    }

    /**
     * Returns an unconnected GET connection with 30 second connect and read timeouts; the network
     * is only touched when the caller reads the status or the stream.
     */
    public static HttpURLConnection openConnection2(String url) throws IOException {

        URL urlObject = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObject.openConnection();
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("GET");

        return conn;

    }

    /**
     * Returns true only for HTTP 200 with the body fully copied; any other status or any Throwable
     * is logged or ignored and the partial or stale destFile is deleted in finally.
     */
    public static boolean downloadFile(Service service, String url, File destFile) {

        InputStream stream = null;
        HttpURLConnection conn = null;
        boolean ok = false;

        try {

            conn = openConnection2(url);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();
                FileIO.copyToFile(stream, destFile.getAbsolutePath());
                if (service != null) {
                    // lastUpdated is stamped only after a successful copy.
                    service.lastUpdated = System.currentTimeMillis();
                }
                ok = true;
            }

        } catch (Throwable e) {

            final String msg = "downloadContent failed from " + url;
            Logger.Tree tree = Logger.tree;
            tree.tag("HttpRequestHelper");
            tree.error(e, msg);

        } finally {

            if (!ok) {
                destFile.delete();
            }
            FileIO.closeQuietly(stream);
            if (conn != null) {
                conn.disconnect();
            }

        }

        return ok;

    }

    /**
     * Exceptions thrown inside the try are logged and swallowed, so only a failure in
     * openConnection2 reaches the caller.
     */
    public static void fetchAndParse(String url, ContentHandler contentHandler) throws Exception {

        HttpURLConnection conn = openConnection2(url);
        InputStream stream = null;
        try {

            stream = conn.getInputStream();

            // In debug mode the whole body is buffered so it can be logged; readLine drops line
            // breaks, which the XML parser does not need between tags.
            if (PressReaderApp.getInstance().getServerConfig().isDebugMode()) {

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                String line = null;

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String str = sb.toString();
                Logger.Tree tree = Logger.tree;
                tree.tag("HttpRequestHelper");
                tree.debug(url + "->\n" + str);

                Xml.parse(str, contentHandler);

            } else {

                Xml.parse(stream, Xml.Encoding.UTF_8, contentHandler);

            }

        } catch (Exception e) {

            final String msg = "getContent failed from " + url;
            Logger.Tree tree = Logger.tree;
            tree.tag("HttpRequestHelper");
            tree.error(e, msg);

        } finally {

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }

            conn.disconnect();

        }

    }

    public static synchronized boolean canSwitchServer() {
        return serverSelector.isAvailable();
    }

    /**
     * A non-empty service.url wins over the selected server.
     */
    public static String getServerUrl(Service service) {

        if (service != null && !TextUtils.isEmpty(service.url)) {
            return service.url;
        }

        synchronized (serverSelector) {
            // Each wait ends after at most 60 seconds or on a notify of the same object, and
            // isRunning is checked again; an interrupt is logged and the loop keeps waiting.
            while (serverSelector.isRunning()) {
                try {
                    serverSelector.wait(60 * 1000);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
            }
        }

        return serverSelector.resolveValue(serverUrls.get(serverKey));

    }

    /**
     * Keys come out in HashMap iteration order, which is not the insertion order.
     */
    public static String[] getServerKeys() {
        String[] res = new String[serverUrls.size()];
        int i = 0;
        for (String key : serverUrls.keySet()) {
            res[i++] = key;
        }
        return res;
    }

    /**
     * Prepends the service-name and authentication block to extraXml; without a service or with
     * includeService false only extraXml is returned. Locale.US keeps the %d client number in
     * ASCII digits, and the final %s is filled with an empty string.
     */
    public final String buildServiceXml(Service service) {

        String response = extraXml;

        if (includeService && service != null) {
            response = String.format(Locale.US,
                    "<service-name>%s</service-name>" +
                            "<authentication>" +
                            "<user-name>%s</user-name>" +
                            "<activation-number>%s</activation-number>" +
                            "<client-number>%d</client-number>" +
                            "%s" +
                            "</authentication>",
                    escapeXml(service.getName()),
                    escapeXml(service.title),
                    service.subtitle,
                    PressReaderApp.getInstance().generalInfo.deviceIdHashCode(),
                    ""
            ) + response;
        }

        return response;

    }

    /**
     * The client-info format consumes its thirteen values and turns each %%s into %s, so both
     * branches return a template with exactly two %s slots: the request type, then the body.
     */
    public final String buildEnvelope() {

        String defaultTitle = PressReaderApp.getInstance().generalInfo.serviceName;
        AppConfig.AppMode appMode = PressReaderApp.getInstance().getAppConfiguration().appMode;

        if (includeClientInfo) {
            return String.format("<?xml version='1.0' encoding='UTF-8'?>" +
                            "<nd version='1.0'>" +
                            "<client-info>" +
                            "<software>PRAndroid</software>" +
                            "<version>%s</version>" +
                            "<app-version>%s</app-version>" +
                            "<client-type>PC</client-type>" +
                            "<client-subtype>%s</client-subtype>" +
                            "<system-manufacturer>%s</system-manufacturer>" +
                            "<system-model>%s</system-model>" +
                            "<system-platform>%s</system-platform>" +
                            "<installkey1>%s</installkey1>" +
                            "<client-locale-language>%s</client-locale-language>" +
                            "<client-locale-country>%s</client-locale-country>" +
                            "<client-locale-variant>%s</client-locale-variant>" +
                            "<application-id>%s</application-id>" +
                            "<default-service-name>%s</default-service-name>" +
                            "<device-token>%s</device-token>" +
                            "</client-info>" +
                            "<request id='0' type='%%s'>" +
                            "%%s" +
                            "</request>" +
                            "</nd>",
                    escapeXml(appMode.sdkMode ? PressReaderApp.getInstance().generalInfo.versionName : PressReaderApp.getInstance().generalInfo.appVersion),
                    escapeXml(PressReaderApp.getInstance().generalInfo.appVersion),
                    escapeXml(AppUtils.isLargeScreen() ? "AndroidTablet" : "AndroidPhone"),
                    escapeXml(PressReaderApp.getInstance().generalInfo.manufacturer),
                    escapeXml(PressReaderApp.getInstance().generalInfo.model),
                    escapeXml(PressReaderApp.getInstance().generalInfo.osRelease),
                    escapeXml(PressReaderApp.getInstance().generalInfo.prefixedDeviceId),
                    escapeXml(Language.normalizeIsoCode(Locale.getDefault().getLanguage())),
                    escapeXml(Locale.getDefault().getCountry()),
                    escapeXml(Locale.getDefault().getVariant()),
                    escapeXml(PressReaderApp.getInstance().applicationContext.getPackageName()),
                    escapeXml(defaultTitle),
                    escapeXml(PressReaderApp.getInstance().getServerConfig().pushId));
        }

        return "<?xml version='1.0' encoding='UTF-8'?>" +
                "<nd version='1.0'>" +
                "<request id='0' type='%s'>" +
                "%s" +
                "</request>" +
                "</nd>";

    }

    /**
     * Null or empty input is returned unchanged; otherwise htmlEncode escapes characters such as
     * <, >, & and quotes.
     */
    public final String escapeXml(String source) {
        if (!TextUtils.isEmpty(source)) {
            return TextUtils.htmlEncode(source);
        }
        return source;
    }

    /**
     * Copies the queue under the lock so the loop runs without holding it. Only the first
     * ReloadCatalog is removed and triggers one catalog update: for a queue of Alert,
     * ReloadCatalog, ReloadCatalog, the second entry is removed and the queue becomes Alert,
     * ReloadCatalog. Other command types stay queued.
     */
    public final void handleReloadCommands(Service service) {
        ArrayList<Command> commands;
        synchronized (pendingCommands) {
            commands = new ArrayList<>(pendingCommands);
        }
        for (Command command : commands) {
            if (Command.CommandType.ReloadCatalog.equals(command.type)) {
                synchronized (pendingCommands) {
                    // Command does not override equals, so this removes the exact object found in
                    // the snapshot.
                    pendingCommands.remove(command);
                }
                CatalogCache.getCatalog(service, false).scheduleUpdate();
                break;
            }
        }
    }

    /**
     * Reads only the top-level children of the reply; elements other than command and response are
     * ignored.
     */
    public final void parseResponse() {

        for (XmlNode child : responseTree.children) {

            if (child.name.equals("command")) {

                Command command = new Command();
                command.setType(child.getAttribute("name"));
                // A command element must have at least one child, otherwise get(0) throws.
                command.text = child.children.get(0).text;

                synchronized (pendingCommands) {
                    pendingCommands.add(command);
                }

            } else

            if (child.name.equals("response")) {

                responseNode = child;
                if (responseNode.hasChild("error-code")) {
                    // A non-numeric error-code makes parseInt throw NumberFormatException.
                    errorCode = Integer.parseInt(responseNode.getChild("error-code").text);
                }
                if (responseNode.hasChild("error-message")) {
                    errorMessage = responseNode.getChild("error-message").text;
                }

            }

        }

    }

    /**
     * Fails fast with IOException when offline and with IllegalArgumentException for a disabled
     * service when service data is included; an empty httpServiceUrl means the selected server URL
     * from getServerUrl.
     */
    public final void sendRequest(Service service, String httpServiceUrl, int connectionTimeout, int readTimeout) throws Exception {

        // Tags sockets opened by this thread so their traffic is counted under tag 1.
        TrafficStats.setThreadStatsTag(1);

        if (!NetworkUtils.isConnected()) {
            throw new IOException("No network connection");
        }

        if (includeService && service != null && !service.enabled) {
            throw new IllegalArgumentException("Service is not valid");
        }

        String url;
        if (TextUtils.isEmpty(httpServiceUrl)) {
            url = getServerUrl(service);
        } else {
            url = httpServiceUrl;
        }

        URL urlObject = new URL(url);
        HttpURLConnection conn = null;
        InputStream stream = null;

        try {

            conn = (HttpURLConnection) urlObject.openConnection();
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setDoOutput(true);
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("User-Agent", PressReaderApp.getInstance().generalInfo.getUserAgent());

            final String packet;
            try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {

                // The first %s in the template receives the command as the request type, and the
                // second receives the service block plus extraXml.
                packet = String.format(buildEnvelope(), command, buildServiceXml(service));
                wr.write(packet);

            }

            // Keep the activation number out of the log
            Logger.get().debug(command + "@" + url + " [RQ]: "
                    + packet.replaceAll("<activation-number>[^<]*</activation-number>",
                    "<activation-number>***</activation-number>"));
            // Timing starts after the body is written, so the logged milliseconds cover waiting
            // for and reading the reply.
            long t = System.currentTimeMillis();
            stream = conn.getInputStream();

            // get-titles replies are parsed straight from the stream and never logged unless debug
            // mode is on; every other reply is buffered, logged with the wc header and the elapsed
            // time, then parsed.
            if ("get-titles".equals(command) && !PressReaderApp.getInstance().getServerConfig().isDebugMode()) {

                if (parseAsTree) {

                    responseTree.parseStream(stream);
                    parseResponse();

                } else {

                    Xml.parse(stream, Xml.Encoding.UTF_8, rootElement.getContentHandler());

                }

            } else {

                String str;
                try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {

                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    str = sb.toString();

                }

                Logger.get().info(command + "@" + url + " (wc:" + conn.getHeaderFields().get("wc") + "), " + (System.currentTimeMillis() - t) + "ms, [RS]: " + str);
                if (parseAsTree) {
                    responseTree.parseString(str);
                    parseResponse();
                } else {
                    Xml.parse(str, rootElement.getContentHandler());
                }

            }

            // enabled ends up true in both branches; the search refresh runs only for a service
            // that was disabled, when the reply had no error and service data was sent.
            if (service != null) {
                service.markUpdated();
                if (errorCode == 0 && !service.enabled && includeService) {
                    service.enabled = true;
                    PressReaderApp.getInstance().getSearch().forceRefresh();
                } else {
                    service.enabled = true;
                }
            }

        } catch (FileNotFoundException e) {

            // getInputStream throws FileNotFoundException for some HTTP error statuses such as
            // 404, so the status and error body are logged before rethrowing.
            Logger.get().warn(command + "@" + url + " (wc:" + conn.getHeaderFields().get("wc") + "), [RS]: "
                    + conn.getResponseCode() + "\n"
                    + FileIO.readFully(conn.getErrorStream()).toString());
            throw e;

        } catch (SocketTimeoutException | SSLException | ConnectException e) {

            Logger.logException(e);

            // An explicit URL, or a selector that is not available, means the failure is passed to
            // the caller.
            if (!TextUtils.isEmpty(httpServiceUrl) || !canSwitchServer()) {
				throw e;
            }

            // After the retry returns, execution leaves this catch and reaches the error-code
            // check below, which reads the same fields the retry filled.
            final String msg = "Switching server to " + serverSelector.resolveValue(serverUrls.get(serverKey)) + ", Reason: " + e.getMessage();
            Logger.get().notice(msg);

            // Retry against the newly selected server
            sendRequest(service, httpServiceUrl, connectionTimeout, readTimeout);

        } finally {

            // Runs after any retry in the catch has finished, so this connection stays open until
            // then.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

        }

        // Code order matters: 203, 204 and 206 for a service that is not a device account post
        // ServiceHandle and return without throwing, so 204 reaches the ServiceKey branch only
        // with a null service or a device account.
        if (errorCode != 0) {

            Logger.get().warn(errorMessage + " (" + errorCode + ") on " + command);

            if ((service != null && !service.isDeviceAccount()) && (errorCode == 203 || errorCode == 204 || errorCode == 206)) {
                EventBus.instance.post(new ServiceHandle(service));
                handleReloadCommands(service);
                return;
            }

            // 201 and 202 raise DeviceLimitException with devices and limitReason from this
            // request.
            if (errorCode == 201 || errorCode == 202) {
                throw new DeviceLimitException(errorCode, errorMessage, devices, limitReason);
            }

            // 204 with a null service posts nothing and still falls through to
            // handleReloadCommands; any other nonzero code throws ResponseException.
            if (errorCode == 204) {
                if (service != null) {
                    EventBus.instance.post(new ServiceKey(service));
                }
            } else {
                throw new ResponseException(errorCode, errorMessage);
            }

        }

        // Runs only after a reply with no error or with 204.
        handleReloadCommands(service);

    }

    /**
     * Uses 30 second connect and read timeouts, and an empty serviceUrl selects the server URL.
     */
    public final void sendDefault(Service service, String serviceUrl) throws Exception {
        sendRequest(service, serviceUrl, 30000, 30000);
    }

    /**
     * A server-sent instruction queued by parseResponse; type starts as Action until setType
     * recognizes a name.
     */
    public static final class Command {

        public CommandType type = CommandType.Action;
        public String text;

        /**
         * Matching ignores case, and both reload_catalog and ReloadCatalog map to ReloadCatalog;
         * empty or unknown names leave the current type unchanged.
         */
        public final void setType(String str) {

            if (!TextUtils.isEmpty(str)) {

                if ("Alert".equalsIgnoreCase(str)) {
                    type = CommandType.Alert;
                } else if ("Action".equalsIgnoreCase(str)) {
                    type = CommandType.Action;
                } else if ("reload_catalog".equalsIgnoreCase(str) || "ReloadCatalog".equalsIgnoreCase(str)) {
                    type = CommandType.ReloadCatalog;
                }

            }

        }

        public enum CommandType {

            Alert, ReloadCatalog, Action

        }

    }

}
