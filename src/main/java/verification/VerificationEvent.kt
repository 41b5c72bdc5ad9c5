/*
 * Verification event type; TokenReceived carries the token string it received.
 */
package verification

abstract class VerificationEvent {
    class TokenReceived(@JvmField val token: String) : VerificationEvent()
}
