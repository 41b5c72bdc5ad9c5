package app.articles;

import androidx.fragment.app.Fragment;

/**
 * Settings screen of on/off switches; updatingSwitch is set while a switch is changed from code,
 * so its listener does not take the change for the user's.
 */
public final class ToggleSettingsFragment extends Fragment {
    public boolean updatingSwitch;
}
