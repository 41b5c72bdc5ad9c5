package styleable

import com.evsanor.ledevoirandroid.R

/**
 * The attribute sets the settings rows read: base (hide divider, name), center, value.
 */
object SettingsStyleable {
    val baseAttrs: IntArray = R.styleable.SettingsBaseView
    val centerAttrs: IntArray = R.styleable.SettingsActionView
    val valueAttrs: IntArray = R.styleable.SettingsPropertyView
}
