package app.tls

import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import ps.BouncyCastleAvailability
import ps.ProtocolUtils
import javax.net.ssl.SSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupported(): Boolean = BouncyCastleAvailability.isAvailable

    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets that are not BouncyCastle sockets are left unconfigured and raise no error.
        if (isSupportedSocket(sslSocket)) {
            val bcSslSocket = sslSocket as BCSSLSocket
            // The ALPN list applies only once the parameters are assigned back to the socket.
            val sslParameters = bcSslSocket.parameters
            sslParameters.applicationProtocols = ProtocolUtils.protocolNames(protocols).toTypedArray()
            bcSslSocket.parameters = sslParameters
        }
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        // The caller must pass a BCSSLSocket. Any other socket throws ClassCastException.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol

        // An empty string means no protocol was negotiated.
        return if (protocol == null || protocol == "") {
            null
        } else {
            protocol
        }
    }

    companion object {
        @JvmField
        val factory: SocketAdapterFactory =
            object : SocketAdapterFactory {
                // The provider must be available and the socket must be a BouncyCastle socket
                // before create is used.
                override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    BouncyCastleAvailability.isAvailable && sslSocket is BCSSLSocket

                override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
            }
    }
}
