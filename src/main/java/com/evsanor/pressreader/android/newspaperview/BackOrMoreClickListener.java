/*
 * Click listener for a navigation panel button whose action depends on type: 0 performs back, and
 * any other value posts the More control action to the panel.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.event.ViewControl;
import app.navigation.Navigator;

// Referenced classes of package com.evsanor.pressreader.android.newspaperview:
//            NewspaperViewNavigationPanel

public class BackOrMoreClickListener implements View.OnClickListener {

    public BackOrMoreClickListener(NewspaperViewNavigationPanel paramNewspaperViewNavigationPanel, int type) {
        this.type = type;
        extra = paramNewspaperViewNavigationPanel;
    }

    /**
     * Only 0 is tested; every other value takes the default branch.
     */
    public final int type;
    public final NewspaperViewNavigationPanel extra;
    public void onClick(View paramView) {
        switch (type) {
            case 0:
                // Back is sent to the activity found from the panel's context, as if the system
                // back key were pressed.
                Navigator.getActivity(extra.getContext()).onBackPressed();
                return;
            default:
                extra.postAction(ViewControl.ControlType.More);
                return;
        }
    }
}
