/*
 * Inflates the search result row layout into itself and keeps references to its title text and
 * avatar, releasing the avatar whenever the row is temporarily detached.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {
    public final AvatarView avatarView;
    public final TextView txtTitle;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the attached root makes the layout's views children of the row,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);

        final View imageParent = findViewById(R.id.imageParent);

        this.txtTitle = findViewById(com.appboy.R.id.title);
        this.avatarView = findViewById(R.id.avatar);

        final View contentView = findViewById(R.id.contentView);
        final View divider = findViewById(R.id.divider);
    }

    @Override
    public final void onStartTemporaryDetach() {
        // Runs before the superclass handles the temporary detach.
        this.avatarView.release();
        super.onStartTemporaryDetach();
    }
}
