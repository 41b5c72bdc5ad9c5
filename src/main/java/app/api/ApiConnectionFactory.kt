/*
 * Builds an HttpURLConnection set up for a JSON POST without connecting it, with 30-second connect
 * and read timeouts, caching off and output on. The request headers accept gzip or deflate bodies
 * and JSON, and send the default locale's language and the app's user agent.
 */
package app.api

import app.connection.ServiceReachability
import app.di3.PressReaderApp
import com.evsanor.pressreader.android.core.net.RestRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class ApiConnectionFactory(val reachability: ServiceReachability) {

    @Throws(IOException::class)
    fun openConnection(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 30_000
            readTimeout = 30_000

            useCaches = false
            requestMethod = "POST"
            // With output enabled, the caller writes the JSON body before reading the response.
            doOutput = true

            setRequestProperty("Accept-Encoding", "gzip, deflate")
            setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
            setRequestProperty("Accept-Language", RestRequest.getAcceptLanguage(Locale.getDefault()))
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("User-Agent", PressReaderApp.instance.generalInfo.userAgent)
        }
}
