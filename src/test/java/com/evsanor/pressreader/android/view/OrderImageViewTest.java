/*
 * Creates an OrderImageView in a started activity and follows its state. It starts INVISIBLE and
 * empty, becomes visible but still empty after setEmptyImage, and stops being empty after a real
 * bitmap is set.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderImageViewTest {

    @Test
    public void coverStaysHiddenUntilAnImageArrivesAndTellsAPlaceholderApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderImageView cover = new OrderImageView(activity, Robolectric.buildAttributeSet().build());
        List<OrderImageView> set = new ArrayList<>();
        // The listener adds the view to the list on each call, so the list size counts how many
        // times it fired.
        cover.setListener(set::add);
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertTrue(cover.isEmptyImage());

        // A 20x30 placeholder shows the view but still counts as an empty image.
        cover.setEmptyImage(20, 30);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertTrue(cover.isEmptyImage());

        cover.setImageBitmap(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        assertFalse(cover.isEmptyImage());
        // By the end the listener has fired twice, once after the placeholder call and once after
        // the bitmap.
        assertEquals(2, set.size());
    }
}
