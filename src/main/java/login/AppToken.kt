package login

import app.connection.ServiceRepository
import java.security.InvalidKeyException

/**
 * A token for the partner build's web pages (purchase, rich media), made from the service manager and sealed
 * with the app's cipher key. That key is hidden in the first commit and not in this build, so no
 * token is made: getToken fails as the cipher does without its key.
 */
class AppToken(private val serviceManager: ServiceRepository) {
    enum class TokenType { BUY }

    enum class Scope { WEBVIEW }

    companion object DEFAULT

    fun getToken(type: TokenType): String = throw InvalidKeyException("No app token key for " + type)

    fun getToken(scope: Scope): String = throw InvalidKeyException("No app token key for " + scope)
}
