/*
 * Checks under Robolectric that a translation badge in auto-translation mode follows a stream of
 * Resource updates. Loading shows the badge with its progress bar and the "translating" text, and
 * Success(true) hides the progress bar and shows the icon with the "translated" text.
 * Success(false) or an Error hide the whole badge. A single view goes through all the states in
 * turn, so each assertion depends on the update made before it.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.connection.Resource;

import com.evsanor.ledevoirandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationBadgeViewTest {

    @Test
    public void badgeFollowsTheArticlesTranslation() {
        Context context = RuntimeEnvironment.getApplication();
        TranslationBadgeView badge = new TranslationBadgeView(context);
        // The mode is set before any update because the expected texts and visibilities are those
        // of the auto-translation mode.
        badge.setMode(TranslationBadgeView.TranslationBadgeMode.AUTO_TRANSLATION);
        // The three child views are looked up once, and the same instances are checked after each
        // later update.
        TextView text = badge.findViewById(R.id.text_view);
        View progress = badge.findViewById(R.id.progress_bar);
        View icon = badge.findViewById(R.id.image_view);

        badge.updateBadge(new Resource.Loading<>());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(context.getString(R.string.translation_badge_translating), text.getText().toString());

        badge.updateBadge(new Resource.Success<>(true));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(context.getString(R.string.translation_badge_translated), text.getText().toString());

        badge.updateBadge(new Resource.Success<>(false));
        assertEquals(View.GONE, badge.getVisibility());
        badge.updateBadge(new Resource.Loading<>());
        badge.updateBadge(new Resource.Error<>("offline", true));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
