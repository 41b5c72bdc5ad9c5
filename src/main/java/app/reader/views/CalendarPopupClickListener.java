/*
 * Opens the CalendarView's container in a popup when the title is clicked, provided the listener
 * was built with show set to true. It sizes the popup from a fixed minimum, the title width and
 * the screen, and reuses or creates the container view. It measures that view to place the popup
 * next to the title on large screens or centered in the window otherwise. The popup is then stored
 * on the CalendarView and a follow-up runnable is posted to it.
 */
package app.reader.views;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.Navigator;
import app.display.AppUtils;
import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarPopupClickListener implements View.OnClickListener {
    public final boolean show;
    public final CalendarView calendarView;

    @Override
    public final void onClick(View view) {
        boolean z = this.show;
        CalendarView calendarView = this.calendarView;
        jp.i_2.f(calendarView, "this$0");
        // With show false the click does nothing at all.
        if (z) {
            PopupWindowCompat popupWindow = new PopupWindowCompat(calendarView.getContext());
            Rect rect = new Rect();
            popupWindow.getBackground().getPadding(rect);
            // Minimum width is eight 44 dp cells; at density 2.0 that is (int) 88.0 = 88, times 8
            // = 704 px.
            int i = (int) (44.0f * AppUtils.density) * 8;
            int width =
                    (calendarView.titleText != null ? calendarView.titleText.getWidth() : 0) + rect.left + rect.right;
            // Keeps the larger of the minimum and the title width plus the background's side
            // padding; a 300 px title with 10 px padding per side gives 320, so 704 is kept.
            if (i >= width) {
                width = i;
            }
            int i2 = (int) (((double) AppUtils.getRealScreenSize(calendarView.getContext()).x) * 0.5d);
            // Large screens cap the width at half the real screen width; with a 1200 px screen the
            // 704 px above becomes 600.
            if (AppUtils.isLargeScreen() && width > i2) {
                width = i2;
            }
            popupWindow.setWidth(width);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // -2 is WRAP_CONTENT, so the height follows the content.
            popupWindow.setHeight(-2);
            // A view can have only one parent, so a container still attached from an earlier popup
            // is removed from that parent before it is set as this popup's content.
            if (calendarView.container == null) {
                calendarView.createLayout();
            } else if (calendarView.container.getParent() != null) {
                ViewGroup viewGroup = null;
                Object parent =
                        calendarView.container != null ? calendarView.container.getParent() : null;
                if (parent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) parent;
                }
                if (viewGroup != null) {
                    viewGroup.removeView(calendarView.container);
                }
            }
            popupWindow.setContentView(calendarView.container);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            if (calendarView.container != null) {
                // Measuring with 0, 0 (UNSPECIFIED) gives the container a measured height, which
                // the placement below needs before the popup is laid out.
                calendarView.container.measure(0, 0);
            }
            // Without an Activity the popup is never shown, but it is still stored and the
            // runnable still posted.
            Activity a = Navigator.getActivity(calendarView.getContext());
            if (a != null) {
                if (AppUtils.isLargeScreen()) {
                    Rect rect2 = new Rect();
                    WindowUtils.computeRect(calendarView.titleText, rect2,
                            new Rect(0, 0, a.getWindow().getDecorView().getWidth(),
                                    a.getWindow().getDecorView().getHeight()));
                    // Open above the title when there is room, below it otherwise.
                    if (rect2.bottom - (calendarView.container != null
                            ? calendarView.container.getMeasuredHeight() : 0) >= 0) {
                        // The x offset of -rect.left lines the popup's content up with the title
                        // despite the background padding, and the negative y offset lifts it by
                        // the container's height.
                        popupWindow.showAsDropDown(calendarView.titleText, -rect.left,
                                -(calendarView.container != null
                                        ? calendarView.container.getMeasuredHeight() : 0));
                    } else {
                        TextView textView = calendarView.titleText;
                        int i4 = -rect.left;
                        // Here the popup is lifted by the title's height plus the top padding, so
                        // it starts level with the title's top edge.
                        int i5 = -((calendarView.titleText != null
                                ? calendarView.titleText.getMeasuredHeight() : 0) + rect.top);
                        popupWindow.showAsDropDown(textView, i4, i5);
                    }
                } else {
                    // On smaller screens the popup is centered in the window.
                    popupWindow.showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
            // The popup is stored on the CalendarView before the runnable is posted, so the
            // runnable runs after this click handler returns and can reach it there.
            calendarView.popup = popupWindow;
            calendarView.post(new androidx.activity.g_2(calendarView, 13));
        }
    }

    public CalendarPopupClickListener(boolean show, CalendarView calendarView) {
        this.show = show;
        this.calendarView = calendarView;
    }
}
