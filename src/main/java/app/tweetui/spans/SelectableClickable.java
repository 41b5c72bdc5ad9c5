/*
 * An item that handles a click and carries a selected flag that callers read and set.
 */
package app.tweetui.spans;

import android.view.View;

public interface SelectableClickable {
    void onClick(View view);

    boolean isSelected();

    void setSelected(boolean selected);
}
