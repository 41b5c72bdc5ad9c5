/*
 * Draws an optional title over a 44 dp band at the bottom of the view. setTitle builds a
 * StaticLayout wrapped at 320 dp and invalidates the view, and onDraw paints the band and the text
 * only while that layout exists. Both paints are static and shared by every instance.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsanor.ledevoirandroid.R;

import app.display.AppUtils;

import app.di3.PressReaderApp;

public class OrderImageTitle extends View {

	public static final Paint backgroundPaint;
	public static final TextPaint textPaint;
	
	public StaticLayout titleLayout;
	
	static {
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		// Runs on first use of the class and needs the application instance and its context
		// already set.
		backgroundPaint.setColor(PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.newspaper_item_view_title_bg));
		backgroundPaint.setStyle(Paint.Style.FILL);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#000000"));
		// Uses 13 sp on large screens and 10 sp otherwise, converted to pixels with the display
		// metrics.
		float textSize = AppUtils.isLargeScreen() ? 13f : 10f;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, PressReaderApp.getInstance().applicationContext.getResources().getDisplayMetrics()));
	}
	
	public OrderImageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int[] attributes = { android.R.attr.textColorPrimary, android.R.attr.textColorSecondary };
	    TypedValue tv = new TypedValue();
	    TypedArray array = context.getTheme().obtainStyledAttributes(tv.data, attributes);
	    int color = array.getColor(0, 0xFFFFFFFF);
	    array.recycle();
		// This sets the shared static text paint, so the theme color of the most recently
		// constructed instance applies to all of them. The fallback color is opaque white.
		textPaint.setColor(color);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (titleLayout != null) {
			Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawRect(0, rect.height() - getTitleHeight(), rect.width(), rect.height(), backgroundPaint);

			int restore = canvas.save();
			canvas.translate(7 * AppUtils.density, 
					(rect.height() - getTitleHeight()) + (getTitleHeight() - titleLayout.getHeight()) / 2);
			titleLayout.draw(canvas);
			canvas.restoreToCount(restore);
		}
	}
	
	public void setTitle(String title) {
		titleLayout = null;
		// Null or empty text clears the layout, so neither the text nor the band is drawn.
		if (!TextUtils.isEmpty(title)) {
			titleLayout = new StaticLayout(title, textPaint, (int)(320f * AppUtils.density), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
			}
		invalidate();
	}
	
	private float getTitleHeight() {
		return (int) (44f * AppUtils.density);
	}
}
