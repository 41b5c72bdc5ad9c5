package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.evsanor.ledevoirandroid.R

/**
 * The settings section list of the two-pane layout: one row per entry of SettingsFragment's
 * sectionIds, the row at selectedIndex checked; a tap selects the row and opens its section.
 */
class SettingsMenuFragment : Fragment() {

    var selectedIndex = 0
    var listener: OnSectionSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sections = SettingsFragment.sectionIds
        val list = ListView(inflater.context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_activated_1,
            sections.map { getString(titleOf(it)) })
        if (selectedIndex in sections.indices) {
            list.setItemChecked(selectedIndex, true)
        }
        list.setOnItemClickListener { _, _, position, _ ->
            selectedIndex = position
            listener?.openSection(sections[position])
        }
        return list
    }

    private fun titleOf(section: Int) = when (section) {
        SettingsFragment.Sections.General -> R.string.settings_section_general
        SettingsFragment.Sections.Reading -> R.string.settings_section_reading
        SettingsFragment.Sections.HotSpot -> R.string.hotspots
        SettingsFragment.Sections.Information -> R.string.settings_section_information
        SettingsFragment.Sections.Account -> R.string.settings_my_account
        else -> R.string.settings_section_debug
    }

    interface OnSectionSelectedListener {
        fun openSection(section: Int)
    }
}
