/*
 * A view model contract that takes verification events through sendEvent.
 */
package verification

interface VerificationViewModel {
    fun sendEvent(event: VerificationEvent)
}
