/*
 * When invoked, turns off the font row of the reading settings and then, if the navigator reports
 * a current fragment for the owner's activity, pops that fragment back to its root.
 */
package app.settings;

import app.navigation.Navigator;
import app.settings3.ReadingSettingsBinding;
import com.evsanor.pressreader.android.core.RouterFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DisableSettingAction extends Lambda implements Function0 {
    public final ReadingSettingsBinding view;
    public final SettingsFragment owner;

    public DisableSettingAction(ReadingSettingsBinding readingSettingsBinding, SettingsFragment settingsFragment) {
        super(0);
        this.view = readingSettingsBinding;
        this.owner = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.view.fontItem.setSettingEnabled(false);
        RouterFragment fragment = Navigator.lookup.getCurrentFragment(this.owner.getActivity());
        // With no current fragment, only the row is disabled and no navigation happens.
        if (fragment != null) {
            fragment.popToRoot();
        }
        return Unit.INSTANCE;
    }
}
