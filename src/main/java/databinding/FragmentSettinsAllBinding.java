/*
 * Binds the all-settings screen: a ScrollView that contains six sections, each with its own
 * binding class. inflate builds the tree from fragment_settins_all. bind hands each section's root
 * view to that section's bind. The per-view checks and the missing-view exception therefore live
 * in the section classes, not here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import com.evsanor.ledevoirandroid.R;

public final class FragmentSettinsAllBinding implements ViewBinding {
    public final ScrollView rootView;
    public final SettingsGeneralSectionBinding sectionGeneral;
    public final SettingsReadingSectionBinding sectionReading;
    public final SettingsHotspotSectionBinding sectionHotspot;
    public final SettingsInfoSectionBinding sectionInfo;
    public final SettingsPublishersSectionBinding sectionPublishers;
    public final SettingsDebugSectionBinding sectionDebug;

    public FragmentSettinsAllBinding(ScrollView rootView, SettingsGeneralSectionBinding sectionGeneral, SettingsReadingSectionBinding sectionReading, SettingsHotspotSectionBinding sectionHotspot, SettingsInfoSectionBinding sectionInfo, SettingsPublishersSectionBinding sectionPublishers, SettingsDebugSectionBinding sectionDebug) {
        this.rootView = rootView;
        this.sectionGeneral = sectionGeneral;
        this.sectionReading = sectionReading;
        this.sectionHotspot = sectionHotspot;
        this.sectionInfo = sectionInfo;
        this.sectionPublishers = sectionPublishers;
        this.sectionDebug = sectionDebug;
    }

    public static FragmentSettinsAllBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSettinsAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the explicit addView does, so the root is added at most
        // once. A null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.fragment_settins_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettinsAllBinding bind(View rootView) {
        // Java evaluates these arguments left to right, so sections are bound in the order
        // General, Reading, Hotspot, Info, Publishers, Debug, and the first section that throws
        // stops the rest. Each section root is found with findViewById across the whole tree,
        // while each section's own lookups stay inside that section.
        return new FragmentSettinsAllBinding((ScrollView) rootView,
                SettingsGeneralSectionBinding.bind(rootView.findViewById(R.id.sectionGeneral)),
                SettingsReadingSectionBinding.bind(rootView.findViewById(R.id.sectionReading)),
                SettingsHotspotSectionBinding.bind(rootView.findViewById(R.id.sectionHotspot)),
                SettingsInfoSectionBinding.bind(rootView.findViewById(R.id.sectionInfo)),
                SettingsPublishersSectionBinding.bind(rootView.findViewById(R.id.sectionPublishers)),
                SettingsDebugSectionBinding.bind(rootView.findViewById(R.id.sectionDebug)));
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
