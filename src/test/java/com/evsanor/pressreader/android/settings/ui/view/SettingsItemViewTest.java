/*
 * Inflates a SettingsItemView from an attribute set that gives a title resource and turns on the
 * checkbox. It records row taps and checkbox changes in one list, then checks the title, the
 * visibility of the description, the order of events and the disabled state. The listeners are
 * Kotlin function types, so each lambda returns Unit.INSTANCE.
 */
package com.evsanor.pressreader.android.settings.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsItemViewTest {

    @Test
    public void settingRowShowsItsTitleAndReportsTapsAndUserToggles() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingsItemTitle, "@string/pref_auto_translate_title")
                .addAttribute(R.attr.settingsItemCheckbox, "true").build();
        SettingsItemView item = new SettingsItemView(RuntimeEnvironment.getApplication(), attrs);
        // Taps are stored as "tap" and checkbox changes as Boolean values, so the order of both
        // kinds can be compared in one list.
        List<Object> events = new ArrayList<>();
        item.setItemClickListener(() -> {
            events.add("tap");
            return Unit.INSTANCE;
        });
        item.setCheckBoxChangedListener(checked -> {
            events.add(checked);
            return Unit.INSTANCE;
        });
        TextView title = item.findViewById(R.id.tvTitle);
        CheckBox checkbox = item.findViewById(R.id.checkbox);

        assertEquals(item.getContext().getString(R.string.pref_auto_translate_title), title.getText().toString());
        // With no description set, the description view starts out GONE.
        assertEquals(View.GONE, item.findViewById(R.id.tvDescription).getVisibility());
        // The row tap records only "tap". The first checkbox click records true.
        // setCheckedSilently(false) unchecks the box without an event, so the next click records
        // true again, which gives "tap", true, true.
        item.performClick();
        checkbox.performClick();
        item.setCheckedSilently(false);
        checkbox.performClick();
        assertEquals(Arrays.asList("tap", true, true), events);

        // A non-empty description makes the description view visible.
        item.setDescription("Translate articles to English");
        assertEquals(View.VISIBLE, item.findViewById(R.id.tvDescription).getVisibility());
        // Disabling the setting makes the row unclickable and also disables its checkbox.
        item.setSettingEnabled(false);
        assertFalse(item.isClickable());
        assertFalse(checkbox.isEnabled());
    }
}
