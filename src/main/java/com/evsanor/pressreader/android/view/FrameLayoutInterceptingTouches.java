package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.reader.views.MotionEventListener;

/**
 * Frame that shows every touch passing through it to a listener before its children get it.
 */
public class FrameLayoutInterceptingTouches extends FrameLayout {
    public MotionEventListener interceptTouchListener;

    public FrameLayoutInterceptingTouches(Context context) {
        super(context);
    }

    public FrameLayoutInterceptingTouches(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setInterceptTouchListener(MotionEventListener listener) {
        this.interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptTouchListener != null) {
            interceptTouchListener.onMotionEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
