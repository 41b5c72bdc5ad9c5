/*
 * Image view that stays invisible until a bitmap or resource is set, and notifies an optional
 * listener after each such change. It can show a theme-colored placeholder bitmap that
 * isEmptyImage recognizes. On layout it copies its horizontal position and width onto the linked
 * primary and secondary views. In MATRIX scale mode it scales the drawable to fill its width.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsanor.ledevoirandroid.R;
import util.BundleUtils;

public class OrderImageView extends AppCompatImageView {

    public static final int DEFAULT_VALUE = 0;

    public interface OnImageSetListener {
        void onImageSet(OrderImageView orderImageView);
    }

    public OnImageSetListener listener;
    public Bitmap emptyBitmap;
    
    public View primaryView;
    public View secondaryView;
    
    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(INVISIBLE);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderImageView);
		// The first styleable attribute requests a 200 by 200 placeholder. Calling super keeps the
		// view invisible, and no listener fires.
		if (a.getBoolean(0, false)) {
			super.setImageBitmap(createEmptyBitmap(200, 200));
		}
		a.recycle();
    }
    
    public final Bitmap createEmptyBitmap(int width, int height) {
		// RGB_565 has no alpha channel. The bitmap is kept in emptyBitmap so isEmptyImage can
		// identify it by reference, and only the latest one is kept.
		emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(emptyBitmap);
		final TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
		setBackgroundResource(typedValue.resourceId);
    	// This requires windowBackground to resolve to a color resource, because getColor is given
    	// its resource id.
    	canvas.drawColor(getContext().getResources().getColor(typedValue.resourceId));
    	return emptyBitmap;
	}
    
    public final boolean isEmptyImage() {
    	if (getDrawable() == null) 
    		return true;
    	if (getDrawable() instanceof BitmapDrawable) {
    		BitmapDrawable bd = (BitmapDrawable) getDrawable();
			if (bd.getBitmap() == null) 
				return true;
			if (emptyBitmap != null && bd.getBitmap() == emptyBitmap) 
				return true;
			return false;
		}
		else return false;
    }
    
    @Override
    public final void onDetachedFromWindow() {
        // The listener is dropped on detach, so it must be set again if the view is reattached.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b); 
    	if (changed) {
    		// r becomes the width. For example, l = 10 and r = 210 give both linked views a left
    		// margin of 10 and a width of 200. Their layout params must be RelativeLayout params.
    		r = r - l;
    		if (r > 0) {
    			if (primaryView != null) {
    				((RelativeLayout.LayoutParams)primaryView.getLayoutParams()).leftMargin = l;
    				((RelativeLayout.LayoutParams)primaryView.getLayoutParams()).width = r;
    				primaryView.requestLayout();
    			}
    			if (secondaryView != null) {
    				((RelativeLayout.LayoutParams)secondaryView.getLayoutParams()).leftMargin = l;
    				((RelativeLayout.LayoutParams)secondaryView.getLayoutParams()).width = r;
    				secondaryView.requestLayout();
    			}
    		}
    	}    	
    }
    
	@Override
	public final boolean setFrame(int l, int t, int r, int b) {
		if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
			Matrix m = getImageMatrix();
			// The scale is computed from the incoming frame before super.setFrame. A 300 px frame
			// with a 600 px wide drawable gives a scale of 0.5 about the top-left corner.
			float ratio = ((float)(r - l)) / (float)(getDrawable().getIntrinsicWidth());
			m.setScale(ratio, ratio, 0, 0);
			setImageMatrix(m);
		}
		boolean bRes = super.setFrame(l, t, r, b);
		return bRes;
	}
	
    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(VISIBLE);
        super.setImageBitmap(bm);
        if (listener != null) {
            listener.onImageSet(this);
        }
        // Another layout pass is requested 100 ms later, after the new image is in place.
        postDelayed(()->{
            requestLayout();
        }, 100);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(VISIBLE);
        super.setImageResource(resId);
        if (listener != null) {
            listener.onImageSet(this);
        }
        postDelayed(()->{
            requestLayout();
        }, 100);
    }

    public void setEmptyImage(int width, int height) {
    	// Unlike the constructor's placeholder, this path makes the view visible and notifies the
    	// listener.
    	setImageBitmap(createEmptyBitmap(width, height));
    }

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }
    
}
