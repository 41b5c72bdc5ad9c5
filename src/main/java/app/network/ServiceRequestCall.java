/*
 * Performs one blocking XML request to the service server and turns the reply into a DqResponse.
 * call first rejects an invalid activation and a missing network, then picks the URL: the one
 * given, else the activation's server URL, else the server for the current mode, resolved by the
 * service store once it stops running. It builds an XML envelope, adding a client-info block when
 * the request is active and credentials when it is enabled, posts it as text/xml and parses the
 * response element. A missing URL or a parse failure becomes an error DqResponse, while a failed
 * HTTP call throws.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.text.TextUtils;

import app.quasalio.DqActivation;
import app.quasalio.DqActivationRequest;
import app.quasalio.DqError;
import app.quasalio.DqResponse;
import app.quasalio.DqSuccess;
import app.info.AppInfoSource;
import app.info.GeneralAppInfo;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import jp.Intrinsics;

import okhttp3.internal.connection.RealCall;

import app.xml.XmlNode;
import timber.log.Timber;

public final class ServiceRequestCall implements Callable<DqResponse>
{
    public final NetworkClient owner;
    public final DqActivationRequest request;
    /**
     * When null or empty, the server address is worked out inside call; sendRequest always passes
     * null.
     */
    public final String url;

    public ServiceRequestCall(final NetworkClient owner, final DqActivationRequest request, final String url) {
        this.owner = owner;
        this.request = request;
        this.url = url;
    }
    @Override
    public final DqResponse call() throws IOException {
        final NetworkClient owner = this.owner;
        final DqActivationRequest request = this.request;
        String url2 = this.url;
        Intrinsics.f((Object)owner, "this$0");
        Intrinsics.f((Object)request, "$request");
        // Tags network traffic from this thread with 1 for TrafficStats accounting.
        TrafficStats.setThreadStatsTag(1);
        // An invalid activation is rejected only for enabled requests; a null activation passes
        // this check.
        if (request.enabled) {
            final DqActivation activation = request.activation;
            if (activation != null && !activation.isValid) {
                throw new IllegalArgumentException("Service is not valid");
            }
        }
        final ConnectivityChecker connectivity = owner.connectivity;
        final Network activeNetwork = connectivity.manager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        boolean b;
        // The device counts as online only if the active network reports one of transport types 0
        // to 3; no active network or no capabilities also counts as offline.
        if (activeNetwork != null && (networkCapabilities = connectivity.manager.getNetworkCapabilities(activeNetwork)) != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2))) {
            b = true;
        }
        else {
            b = false;
        }
        if (!b) {
            // Thrown rather than returned, so the Single ends in an error instead of emitting a
            // DqResponse.
            throw new IOException("No network connection");
        }
        final boolean empty = TextUtils.isEmpty((CharSequence)url2);
        InputStream a = null;
        if (empty) {
            final DqActivation activation2 = request.activation;
            // The activation's own server URL takes precedence over the configured server whenever
            // it is non-empty.
            if (!TextUtils.isEmpty((CharSequence)((activation2 == null) ? null : activation2.serverUrl))) {
                if (activation2 != null) {
                    url2 = activation2.serverUrl;
                }
                else {
                    url2 = null;
                }
            }
            else {
                // wait until the service store has finished its current work
                synchronized (owner.serviceStore) {
                    // The loop re-checks isRunning after every wake-up, timeout or interrupt, so
                    // it ends only once the store reports it is idle; each wait lasts at most
                    // 60000 ms, which is 60 seconds.
                    while (owner.serviceStore.isRunning()) {
                        try {
                            final AppInfoSource appInfoSource = owner.serviceStore;
                            Intrinsics.f((Object)appInfoSource, "<this>");
                            appInfoSource.wait(60000L);
                        }
                        catch (InterruptedException ex) {
                            // An interrupt is only logged, and the loop keeps waiting.
                            Timber.Forest.e(ex);
                        }
                    }
                }
                final AppInfoSource appInfoSource = owner.serviceStore;
                final ServerConfig serverSelector = owner.serverSelector;
                // With an unknown mode the lookup is null, and an empty string is resolved
                // instead.
                final String s = serverSelector.servers.get(serverSelector.serverMode);
                url2 = appInfoSource.resolveValue(s == null ? "" : s);
            }
        }
        DqResponse dqResponse;
        // A null URL produces an error response rather than an exception.
        if (url2 == null) {
            final IOException ex2 = new IOException("No server url");
            final DqError error = new DqError(ex2);
            dqResponse = new DqResponse(error);
        }
        else {
            final Request.Builder a2 = new Request.Builder();
            a2.url(url2);
            final GeneralAppInfo generalInfo = owner.generalInfo;
            final String pushId = owner.pushId;
            final Locale locale = owner.locale;
            final String packageName = owner.packageName;
            Intrinsics.f((Object)generalInfo, "generalInfo");
            Intrinsics.f((Object)pushId, "pushId");
            Intrinsics.f((Object)locale, "locale");
            Intrinsics.f((Object)packageName, "packageName");
            // Active requests carry a client-info block with app, device, locale and push details,
            // each HTML-encoded. Both templates end with a request element whose two %s slots
            // receive the endpoint and the content.
            final String o = request.active
                    ? new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>")
                    .append(TextUtils.htmlEncode(generalInfo.codeVersion)).append("</version><app-version>")
                    .append(TextUtils.htmlEncode(generalInfo.appVersion))
                    .append("</app-version><client-type>PC</client-type><client-subtype>Tablet</client-subtype><system-manufacturer>")
                    .append(TextUtils.htmlEncode(generalInfo.systemManufacturer)).append("</system-manufacturer><system-model>")
                    .append(TextUtils.htmlEncode(generalInfo.systemModel)).append("</system-model><installkey1>")
                    .append(TextUtils.htmlEncode(generalInfo.affiliation)).append("</installkey1><client-locale-language>")
                    .append(TextUtils.htmlEncode(locale.getLanguage()))
                    .append("</client-locale-language><client-locale-country>")
                    .append(TextUtils.htmlEncode(locale.getCountry()))
                    .append("</client-locale-country><client-locale-variant>")
                    .append(TextUtils.htmlEncode(locale.getVariant())).append("</client-locale-variant><application-id>")
                    .append(TextUtils.htmlEncode(packageName)).append("</application-id><default-service-name>")
                    .append(TextUtils.htmlEncode(generalInfo.serviceName)).append("</default-service-name><device-token>")
                    .append(TextUtils.htmlEncode(pushId))
                    .append("</device-token></client-info><request id='0' type='%s'>%s</request></nd>").toString()
                    : "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
            final Object[] args = new Object[2];
            // The first %s becomes the type attribute of the request element.
            args[0] = request.endpoint;
            final StringBuilder sb2 = new StringBuilder();
            String credentials = "";
            // Enabled requests put service name, user name, activation number and client number
            // inside an authentication element ahead of the body; the last two are appended
            // without HTML encoding.
            if (request.enabled) {
                final StringBuilder sb = new StringBuilder("<service-name>");
                final DqActivation activation3 = request.activation;
                sb.append(TextUtils.htmlEncode((activation3 == null) ? null : activation3.serviceName));
                sb.append("</service-name><authentication><user-name>");
                final DqActivation activation4 = request.activation;
                sb.append(TextUtils.htmlEncode((activation4 == null) ? null : activation4.userName));
                sb.append("</user-name><activation-number>");
                final DqActivation activation5 = request.activation;
                sb.append(activation5 == null ? null : activation5.activationNumber);
                sb.append("</activation-number><client-number>");
                sb.append(generalInfo.clientNumber);
                sb.append("</client-number>");
                sb.append("");
                sb.append("</authentication>");
                credentials = sb.toString();
            }
            sb2.append(credentials);
            sb2.append(request.requestBody);
            // The second %s is the credentials followed by the request body. For example, a
            // request that is neither active nor enabled, with endpoint E and body <b/>, becomes
            // <?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0'
            // type='E'><b/></request></nd>.
            args[1] = sb2.toString();
            final String format = String.format(o, Arrays.copyOf(args, 2));
            Intrinsics.e((Object)format, "format(format, *args)");
            a2.post(RequestBody.create(format, MediaType.parse("text/xml")));
            final Request a4 = a2.build();
            // execute blocks this thread. An IOException thrown here happens before the try, so it
            // propagates out of call instead of becoming a DqError.
            final Response response = ((RealCall)owner.httpClient.newCall(a4)).execute();
            try {
                final ResponseBody g = response.body();
                // With no response body, the parser is given a null stream.
                final InputStream stream = g != null ? g.byteStream() : a;
                final XmlNode xmlNode = new XmlNode();
                xmlNode.parseStream(stream);
                // Only the response child of the parsed root is passed to DqSuccess.
                final XmlNode d = xmlNode.getChild("response");
                Intrinsics.e((Object)d, "rootNode.getChild(\"response\")");
                final DqSuccess dqSuccess = new DqSuccess(d);
                dqResponse = new DqResponse(dqSuccess);
            }
            catch (Exception ex3) {
                Timber.Forest.e(ex3);
                final DqError error2 = new DqError(ex3);
                dqResponse = new DqResponse(error2);
            }
            finally {
                // Once execute has returned, the response is closed on every path, which releases
                // the connection.
                response.close();
            }
        }
        return dqResponse;
    }
}
