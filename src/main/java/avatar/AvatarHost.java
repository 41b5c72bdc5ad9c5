package avatar;

import android.widget.ImageView;

/**
 * A screen that shows the user's avatar, for the presenter that uploads a new one.
 */
public interface AvatarHost {
    ImageView getAvatarView();
}
