package com.appboy;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.views.DrawableFadeListener;

/**
 * Runnable posted by the page views; kind picks what it does with target and argument.
 */
public final class p_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public p_2(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Enter on a selected item: the render view's listener opens it.
            case 2: {
                BaseRenderView view = (BaseRenderView) target;
                if (view.listener != null) {
                    view.listener.onItemClick(argument);
                }
                return;
            }
            // The shown page has slid out: the first image takes the new page.
            default: {
                DrawableFadeListener listener = (DrawableFadeListener) target;
                listener.previewHolder.getOuter().firstPageView.setImageDrawable((Drawable) argument);
            }
        }
    }
}
