package app.callbacks;

import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Sets opened once the drawer slides past 30 percent while opening; a state change resets it.
 */
public final class DrawerSlideTracker implements DrawerLayout.DrawerListener {
	public boolean opened;
	public float lastOffset = -1;
	
	@Override
	public void onDrawerClosed(View drawerView) {
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
	}
	
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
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
	public void onDrawerStateChanged(int newState) {
		opened = false;
	}
}
