/*
 * Click listener that acts only when constructed as enabled: it toggles the favorite state of the
 * owner's newspaper view, then calls the owner's complete. A disabled listener ignores clicks.
 */
package app.callbacks;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

public final class ToggleClickListener implements View.OnClickListener {
	public final NewspaperView.FavoriteHandler owner;
	public final boolean enabled;
	
	public ToggleClickListener(NewspaperView.FavoriteHandler aOwner, boolean aEnabled) {
		owner = aOwner;
		enabled = aEnabled;
	}
	
	@Override
	public void onClick(View v) {
		if (enabled) {
			owner.newspaperView.toggleFavorite();
			owner.complete();
		}
	}
}
