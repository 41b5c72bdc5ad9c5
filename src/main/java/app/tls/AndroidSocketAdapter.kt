/*
 * Configures TLS on platform sockets through android.net.ssl.SSLSockets. Before the handshake it
 * turns on session tickets and sets the ALPN protocol names; afterwards it reads back the
 * negotiated protocol. isSupported limits its use to Android at API 29 or higher.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket

/** Socket adapter built on the platform [SSLSockets] APIs, available from API 29. */
@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean =
    SSLSockets.isSupportedSocket(sslSocket)

  @SuppressLint("NewApi")
  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)

      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      sslSocket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // Platform argument errors are rethrown as IOException, so callers handle them as connection
      // failures rather than unchecked exceptions.
      throw IOException("Android internal error", e)
    }
  }

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    sslSocket.applicationProtocol.takeIf { it.isNullOrEmpty() == false }

  override fun isSupported(): Boolean =
    Platform.isAndroid && Build.VERSION.SDK_INT >= 29
}
