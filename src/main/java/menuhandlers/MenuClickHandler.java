package menuhandlers;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

import app.event.ViewControl;
import app.ui.menu.MenuItem;

/**
 * Menu item listener shared by several screens; the kind selects what a selection does on the
 * target.
 */
public final class MenuClickHandler implements MenuItem.SelectionListener {
    public final Object target;
    public final int kind;

    public MenuClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSelected(int position) {
        switch (kind) {
            case 11:
                // The flow's listen item does what its bottom-bar listen button does.
                FlowFragment.postEvent((FlowFragment) target, ViewControl.ControlType.Radio, null, 2, null);
                return;
            default:
                throw new IllegalStateException("no menu handler " + kind);
        }
    }
}
