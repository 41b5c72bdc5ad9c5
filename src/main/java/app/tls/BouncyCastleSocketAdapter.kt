/*
 * Adapts Bouncy Castle JSSE sockets to the socket adapter interface. ALPN names are written into
 * the socket's own parameters, and the negotiated protocol is read back from the socket. The
 * companion factory accepts a socket only when the Bouncy Castle platform is supported and the
 * socket is a BCSSLSocket, then creates a fresh adapter for it.
 */
package app.tls

import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets of any other type are left untouched here instead of failing the cast below.
        if (matchesSocket(sslSocket)) {
            val bcSslSocket = sslSocket as BCSSLSocket
            val sslParameters = bcSslSocket.parameters
            sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            bcSslSocket.parameters = sslParameters
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Precondition: the socket must be a BCSSLSocket. Unlike configureTlsExtensions, this
        // method casts without checking matchesSocket first.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol

        // An empty string and null both mean no protocol was negotiated, so both return null.
        return if (protocol == null || protocol == "") {
            null
        } else {
            protocol
        }
    }

    companion object {
        @JvmField
        val factory: DeferredSocketAdapter.Factory =
            object : DeferredSocketAdapter.Factory {
                override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

                override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
            }
    }
}
