/*
 * Bottom-sheet popup that inflates a title bar and a ListLayoutRecyclerView, starts hidden, and
 * slides in from or out to the bottom edge of the display over 300 ms. Tapping the title bar hides
 * it. The list gets a vertical linear layout manager, so callers only supply an adapter through
 * getList().
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.ledevoirandroid.R;

public class FilterPopup extends RelativeLayout {
	public static final int DEFAULT_POSITION = 0;
	
	public ListLayoutRecyclerView list;
	public TextView titleView;
	
	public ObjectAnimator animator;
	
	public FilterPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        LayoutInflater.from(context).inflate(R.layout.local_store_filter_popup, this);
        setVisibility(GONE);
        titleView = (TextView) findViewById(R.id.txtTitle);
        list = (ListLayoutRecyclerView) findViewById(R.id.list);
        list.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.titleLayout).setOnClickListener(view -> setShowPopup(false));
		// consumes clicks on the popup background
		setOnClickListener(view -> { });
	}
	
	public void setShowPopup(final boolean bShow) {
 		// Cancelling first stops a running slide. When a hide animation is cancelled, its listener
 		// sets GONE, and the VISIBLE set below overrides that when showing.
 		if (animator != null) {
 			animator.cancel();
			animator = null;
		}
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
 		if (bShow) {
 			setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(this, "translationY", metrics.heightPixels, 0);
 		} else {
 			// Starting from the current translation lets a hide interrupt a half-finished show
 			// without jumping. Ending at the full screen height puts the popup off screen before
 			// it is set GONE.
 			animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), metrics.heightPixels);
 			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					setVisibility(View.GONE);
				}
				@Override
				public void onAnimationCancel(Animator animation) {}
				@Override
				public void onAnimationRepeat(Animator animation) {}
				@Override
				public void onAnimationStart(Animator animation) {}
 			});
 		}
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
	}
	
	public ListLayoutRecyclerView getList() {
		return list;
	}
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
