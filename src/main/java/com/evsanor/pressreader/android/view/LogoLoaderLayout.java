/*
 * Inflates a logo image and two progress bars into a linear layout and hands them out through
 * getters. Every constructor runs the same init, so the fields are set however the view is
 * created.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.ledevoirandroid.R;

public class LogoLoaderLayout extends LinearLayout {
	
	public ImageView logoImage;
	public ProgressBar progressBar;
	public ProgressBar progressBar2;
	
	public LogoLoaderLayout(Context context) {
		super(context);

		init(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);

		init(context);
	}
	
	public final void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);
		this.logoImage = (ImageView)findViewById(R.id.logoImage);
		this.progressBar = (ProgressBar)findViewById(R.id.logoProgress);
		this.progressBar2 = (ProgressBar)findViewById(R.id.logoProgress2);
	}
	
	public int getLogoWidth()
	{
		// Returns the width from the layout params, which may be the MATCH_PARENT or WRAP_CONTENT
		// constant rather than a pixel size.
		return logoImage.getLayoutParams().width;		
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public ProgressBar getProgressBar2() {
		return progressBar2;
	}
	
	public void setLogoProgressVisibility(int visibility) {
		// Only the first progress bar is toggled; progressBar2 is reached through getProgressBar2.
		this.progressBar.setVisibility(visibility);
	}

	public void setLogoVisibility(int visibility) {
		this.logoImage.setVisibility(visibility);
	}

}
