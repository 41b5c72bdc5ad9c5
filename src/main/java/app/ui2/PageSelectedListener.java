package app.ui2;

import androidx.viewpager.widget.ViewPager;

import ip.l_2;

import wo.m_2;

public final class PageSelectedListener implements ViewPager.j_2 {
    public final l_2<Integer, m_2> listener;

    public PageSelectedListener(l_2<? super Integer, m_2> listener) {
        this.listener = (l_2<Integer, m_2>) listener;
    }

    @Override
    public final void b(int i) {
    }

    // Forwards the selected page index to the listener.
    @Override
    public final void c(int i) {
        // The page index is boxed before it is passed to the listener.
        this.listener.invoke(Integer.valueOf(i));
    }

    @Override
    public final void d(int i, float f) {
    }
}
