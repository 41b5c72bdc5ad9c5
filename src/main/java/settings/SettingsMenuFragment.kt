/*
 * Builds a single-choice ListView with one title per id in SettingsFragment.sectionIds, mapping
 * each id to a string through titleOf. The listener can be set before or after the view exists.
 * The setter forwards it to the adapter when there is one, and onCreateView copies the stored
 * value into each new adapter. Row clicks go through a SearchItemClickListener built on that
 * adapter.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.evsanor.ledevoirandroid.R
import search2.SearchItemClickListener

/**
 * The settings section list of the two-pane layout: one row per entry of SettingsFragment's
 * sectionIds, the row at selectedIndex checked; a tap opens the row's section.
 */
class SettingsMenuFragment : Fragment() {

    /**
     * Checked only if it falls inside the section list; an out-of-range value, such as 7 with six
     * sections, leaves no row checked.
     */
    var selectedIndex = 0
    var listener: OnSectionSelectedListener? = null
        set(value) {
            field = value
            // The adapter is null until the first onCreateView, so the value is only kept for now
            // and handed over there.
            adapter?.listener = value
        }
    private var adapter: SettingsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sections = SettingsFragment.sectionIds
        val list = ListView(inflater.context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        val adapter = SettingsAdapter(inflater.context, sections.map { getString(titleOf(it)) })
        adapter.listener = listener
        this.adapter = adapter
        list.adapter = adapter
        if (selectedIndex in sections.indices) {
            list.setItemChecked(selectedIndex, true)
        }
        list.onItemClickListener = SearchItemClickListener(adapter, 1)
        return list
    }

    /**
     * Any id not matched below gets the debug section title.
     */
    private fun titleOf(section: Int) = when (section) {
        SettingsFragment.Sections.General -> R.string.settings_section_general
        SettingsFragment.Sections.Reading -> R.string.settings_section_reading
        SettingsFragment.Sections.HotSpot -> R.string.hotspots
        SettingsFragment.Sections.Information -> R.string.settings_section_information
        SettingsFragment.Sections.Account -> R.string.settings_my_account
        else -> R.string.settings_section_debug
    }

    /**
     * Extending the adapter's listener type lets the same object be assigned straight to
     * SettingsAdapter.listener.
     */
    interface OnSectionSelectedListener : SettingsAdapter.Listener
}
