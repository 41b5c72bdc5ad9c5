package app.authorization.ui

import app.base.Action
import app.oauth.AuthMethod

/** One-off effects of the sign-in screen's provider list. */
sealed class SocialOption : Action {
    /** Adding an account is not allowed here (SDK mode off). */
    object Empty : SocialOption()

    /** The sign-in providers to show, by id. */
    class SocialOptionProvided(@JvmField val options: Map<String, AuthMethod>) : SocialOption()

    /** The service for the chosen provider is set; a null provider means it failed. */
    class OnServiceChanged(@JvmField val provider: AuthMethod?) : SocialOption()
}
