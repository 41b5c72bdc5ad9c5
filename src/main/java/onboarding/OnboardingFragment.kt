/*
 * Receives a permissions event payload through onPermissionsEvent.
 */
package onboarding

interface OnboardingFragment {
    fun onPermissionsEvent(payload: Any?)
}
