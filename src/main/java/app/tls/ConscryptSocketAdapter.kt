package app.tls

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import ps.ConscryptAvailability
import ps.ProtocolUtils
import javax.net.ssl.SSLSocket

class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported(): Boolean = ConscryptAvailability.isAvailable

    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets that are not Conscrypt sockets are skipped without an error.
        if (isSupportedSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, ProtocolUtils.protocolNames(protocols).toTypedArray())
        }
    }

    /**
     * Returns null for other sockets instead of throwing. The Conscrypt value is passed through
     * without filtering empty strings.
     */
    override fun selectedProtocol(sslSocket: SSLSocket): String? =
        if (isSupportedSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }

    companion object {
        @JvmField
        val factory: SocketAdapterFactory =
            object : SocketAdapterFactory {
                // Requires Conscrypt to be available and a Conscrypt socket.
                override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    ConscryptAvailability.isAvailable && Conscrypt.isConscrypt(sslSocket)

                override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
            }
    }
}
