package app.settings

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.evsanor.ledevoirandroid.R

// kind 0 handles the clear-data dialog, any other kind the back-issue cleanup dialog
class SettingsCleanupClickListener(fragment: SettingsFragment, kind: Int) :
        DialogInterface.OnClickListener {
    private val kind = kind
    private val fragment = fragment

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // The choice comes from the list's checked position, not from the clicked index
                // i.
                val config = (di as AlertDialog).listView.checkedItemPosition
                when (config) {
                    0 -> fragment.viewModel.clearImageCache()
                    1 -> with(fragment.viewModel) {
                        clearImageCache()
                        settingsRepository.clearTranslationCache()
                    }
                    // Clearing all user data also ends the app process, so nothing after this line
                    // can be relied on.
                    2 -> ContextCompat.getSystemService(fragment.requireContext(), ActivityManager::class.java)
                            ?.clearApplicationUserData()
                }
                di.dismiss()
            }
            else -> {
                // the first item means "never", the others map onto the day options
                val days = if (i == 0) -1 else fragment.viewModel.cleanupDayOptions[i - 1]
                fragment.viewModel.settingsRepository.setAutoCleanup(days)
                // Any value below one, including the -1 stored for the first item, is shown as
                // "never".
                val description = if (days < 1) {
                    fragment.getString(R.string.cleanup_never)
                } else {
                    fragment.getString(R.string.keep_back_issues, days)
                }
                fragment.binding.sectionGeneral.itemRemoveIssues.setDescription(description)
                di.dismiss()
            }
        }
    }
}
