/*
 * Validates a server certificate chain through Android's X509TrustManagerExtensions, which checks
 * it against the hostname and returns the chain it trusts. Certificate failures surface as
 * SSLPeerUnverifiedException. The nested Factory builds a cleaner from a trust manager, or returns
 * null when the extensions constructor rejects that trust manager. Equality and hash code depend
 * only on the identity of the wrapped trust manager.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * A chain cleaner that checks the server's chain with [X509TrustManagerExtensions].
 */
class AndroidCertificateChainCleaner(
  val trustManager: X509TrustManager,
  val extensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
  @Throws(SSLPeerUnverifiedException::class)
  override fun clean(
    chain: List<Certificate>,
    hostname: String
  ): List<Certificate> {
    @Suppress("UNCHECKED_CAST")
    val certificates: Array<X509Certificate> = (chain as List<X509Certificate>).toTypedArray()

    try {
      // The auth type is fixed to "RSA". The list returned is the platform's verified chain, not
      // the input list.
      return this.extensions.checkServerTrusted(certificates, "RSA", hostname)
    } catch (e: CertificateException) {
      // initCause keeps the CertificateException reachable, because this exception's constructor
      // takes only a message.
      throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AndroidCertificateChainCleaner) return false

    return other.trustManager === trustManager
  }

  /**
   * Matches equals, which compares trustManager by reference, so two cleaners over the same
   * instance are equal whatever their extensions.
   */
  override fun hashCode(): Int = System.identityHashCode(trustManager)

  class Factory {
    fun create(trustManager: X509TrustManager): AndroidCertificateChainCleaner? {
      val extensions = try {
        X509TrustManagerExtensions(trustManager)
      } catch (iae: IllegalArgumentException) {
        return null
      }

      return AndroidCertificateChainCleaner(trustManager, extensions)
    }
  }

  companion object {
    @JvmField
    val factory = Factory()
  }
}
