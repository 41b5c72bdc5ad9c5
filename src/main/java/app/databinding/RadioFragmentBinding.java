/*
 * Gives typed access to the views of the radio_fragment layout. inflate creates the layout and
 * hands its root to bind. bind looks up fourteen child views by ID and fails on the first one it
 * cannot find, then stores them all in final fields. A layout missing any of these IDs therefore
 * cannot produce a binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.DotPager;

public final class RadioFragmentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewSwitcher articleSwitcher;
    public final View bufferingIndicator;
    public final TextView currentPositionText;
    public final DotPager dotPager;
    public final TextView durationText;
    public final ImageView playPauseButton;
    public final View radioLoading;
    public final ImageView radioToolbarMasthead;
    public final TextView radioToolbarTitle;
    public final ImageView radioToolbarToc;
    public final SeekBar seekBar;
    public final ImageView speedButton;
    public final View timeline;
    public final TextView toolbarLabel;

    private RadioFragmentBinding(FrameLayout rootView, ViewSwitcher articleSwitcher, View bufferingIndicator,
                                 TextView currentPositionText, DotPager dotPager, TextView durationText,
                                 ImageView playPauseButton, View radioLoading, ImageView radioToolbarMasthead,
                                 TextView radioToolbarTitle, ImageView radioToolbarToc, SeekBar seekBar,
                                 ImageView speedButton, View timeline, TextView toolbarLabel) {
        this.rootView = rootView;
        this.articleSwitcher = articleSwitcher;
        this.bufferingIndicator = bufferingIndicator;
        this.currentPositionText = currentPositionText;
        this.dotPager = dotPager;
        this.durationText = durationText;
        this.playPauseButton = playPauseButton;
        this.radioLoading = radioLoading;
        this.radioToolbarMasthead = radioToolbarMasthead;
        this.radioToolbarTitle = radioToolbarTitle;
        this.radioToolbarToc = radioToolbarToc;
        this.seekBar = seekBar;
        this.speedButton = speedButton;
        this.timeline = timeline;
        this.toolbarLabel = toolbarLabel;
    }

    @Override
    public FrameLayout getRoot() {
        // Returns the layout root, which bind required to be a FrameLayout.
        return rootView;
    }

    public static RadioFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, so
        // bind always receives the root; when attachToParent is true, a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.radio_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RadioFragmentBinding bind(View rootView) {
        // The order here fixes each view's index for the casts below, for example index 3 is
        // dot_pager and is cast to DotPager, so reordering this array without the casts breaks the
        // binding.
        int[] ids = {R.id.article_switcher, R.id.buffering_indicator, R.id.current_position_text, R.id.dot_pager,
                R.id.duration_text, R.id.play_pause_button, R.id.radio_loading, R.id.radio_toolbar_masthead,
                R.id.radio_toolbar_title, R.id.radio_toolbar_toc, R.id.seek_bar, R.id.speed_button, R.id.timeline,
                R.id.toolbar_label};
        View[] views = new View[ids.length];
        // Stops at the first ID not found and throws a NullPointerException naming that resource,
        // so a partly built binding is never returned.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String name = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
        // A root that is not a FrameLayout, or a view of another type at an ID, throws
        // ClassCastException; indices 1, 6 and 12 stay plain View and accept any view type.
        return new RadioFragmentBinding((FrameLayout) rootView, (ViewSwitcher) views[0], views[1], (TextView) views[2],
                (DotPager) views[3], (TextView) views[4], (ImageView) views[5], views[6], (ImageView) views[7],
                (TextView) views[8], (ImageView) views[9], (SeekBar) views[10], (ImageView) views[11], views[12],
                (TextView) views[13]);
    }
}
