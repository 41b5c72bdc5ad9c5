/*
 * Adapts a ViewPager page-change listener to a single function that receives the selected page
 * index. Scroll callbacks are ignored.
 */
package app.ui2;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PageSelectedListener implements ViewPager.OnPageChangeListener {
    public final Function1<Integer, Unit> listener;

    public PageSelectedListener(Function1<? super Integer, Unit> listener) {
        this.listener = (Function1<Integer, Unit>) listener;
    }

    /**
     * Scroll-state changes are ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    // Forwards the selected page index to the listener.
    @Override
    public final void onPageSelected(int i) {
        this.listener.invoke(Integer.valueOf(i));
    }

    /**
     * Scroll progress is ignored.
     */
    @Override
    public final void onPageScrolled(int i, float f, int px) {
    }
}
