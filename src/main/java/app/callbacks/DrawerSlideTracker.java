package app.callbacks;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Sets opened once the drawer slides past 30 percent while opening; d resets it.
 */
public final class DrawerSlideTracker implements DrawerLayout.e {
	public boolean opened;
	public float lastOffset = -1;
	
	@Override
	public void a() {
	}
	
	@Override
	public void b() {
	}
	
	@Override
	public void c(float slideOffset) {
		// Comparing with the previous offset ignores offsets reached while the drawer is closing.
		if (
			!opened
			&& slideOffset > 0.3
			&& slideOffset > lastOffset
		) {
			opened = true;
		}
		lastOffset = slideOffset;
	}
	
	@Override
	public void d() {
		opened = false;
	}
}
