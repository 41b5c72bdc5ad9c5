package com.appboy;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.views.DrawableFadeListener;

/**
 * Runnable posted by the page views; a picks what it does with b and c.
 */
public final class p_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public p_2(Object target, Object argument, int kind) {
        this.b = target;
        this.c = argument;
        this.a = kind;
    }

    @Override
    public final void run() {
        switch (a) {
            // Enter on a selected item: the render view's listener opens it.
            case 2: {
                BaseRenderView view = (BaseRenderView) b;
                if (view.listener != null) {
                    view.listener.onItemClick(c);
                }
                return;
            }
            // The shown page has slid out: the first image takes the new page.
            default: {
                DrawableFadeListener listener = (DrawableFadeListener) b;
                listener.previewHolder.getOuter().firstPageView.setImageDrawable((Drawable) c);
            }
        }
    }
}
