/*
 * Selects one child dot by index and deselects the rest.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DotPager extends LinearLayout{
	public ArrayList<View> items;

	public DotPager(Context context) {
		super(context);
	}
	public DotPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentItem(int index) {
		int dotNum = this.getChildCount();
		// An index equal to the child count, or a negative one, passes this check and deselects
		// every dot; a larger index leaves the dots unchanged.
		if(dotNum != 0 && dotNum >= index) {
			for(int loop = 0; loop < dotNum; loop++) {
				View child = this.getChildAt(loop);
				child.setSelected(loop == index); 
			}
		}
	}
}
