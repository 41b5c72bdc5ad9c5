package settings

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Rows of the settings section menu, one title per section; listener opens the section of a
 * tapped row.
 */
class SettingsAdapter(context: Context, titles: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, titles) {

    @JvmField
    var listener: Listener? = null

    interface Listener {
        fun openSection(section: Int)
    }
}
