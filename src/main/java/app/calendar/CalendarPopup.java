/*
 * Shows a CalendarView in a focusable popup and turns a tapped date into either the caller's
 * callback or opening the issue for that date. The constructor sizes and styles the window.
 * bindArticle must be called to wire the calendar to an IssueCalendar and subscribe to its state
 * stream, and dismiss tears that subscription down. On large screens the popup is placed at the
 * anchor's screen position; otherwise it is centered.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.catalog.ActionCallback;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.display.IssueCalendar;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.view.CalendarView;

import kotlin.jvm.functions.Function1;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class CalendarPopup extends PopupWindow {
    
    public static final int DEFAULT_OFFSET = 0;

    public final CalendarView calendar;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final RouterFragment router;
    public final Function1<Date, Unit> onDateSelected;

    public CalendarPopup(Context context,
            RouterFragment router,
            Function1<? super Date, Unit> onDateSelected) {
        super(context);
        this.router = router;
        this.onDateSelected = (Function1<Date, Unit>) onDateSelected;
        calendar = new CalendarView(context, null);
        setContentView(calendar);
        // On large screens the width is 400 density-independent pixels, for example 800 px at
        // density 2.0; otherwise the window wraps its content.
        setWidth(AppUtils.isLargeScreen() ? ((int)(400 * AppUtils.density)) : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindArticle(IssueCalendar settings) {
        // The subscription joins disposables so that dismiss cancels it. Once dismiss has run, the
        // composite is disposed, so a subscription added by a later bindArticle is disposed at
        // once.
        disposables.add(((BehaviorSubject) settings.stateSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ActionCallback(this, settings, 12)));
        calendar
            .setListener(new CalendarView.DateSelectionListener() {
                @Override
                public final void onDateSelected(Date date) {
                    // Dismissing first also disposes the state subscription before the selection
                    // is acted on. If both onDateSelected and router are null, the date is only
                    // stored in settings.
                    dismiss();
                    settings.selectedDate = date;
                    if (onDateSelected != null) {
                        onDateSelected.invoke(date);
                    } else if (router != null) {
                        PressReaderApp.getInstance().getNavigator().openIssueForDate(router, settings.cid, date);
                    }
                }

                @Override
                public final boolean isDateSelectable() {
                    return settings.canSelectDate();
                }
            });
    }

    @Override
    public final void dismiss () {
        super.dismiss();
        disposables.dispose();
    }

    @Override
    public final void showAsDropDown(View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        if (!AppUtils.isLargeScreen()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            final int[] xy = new int[2];
            anchor.getLocationOnScreen(xy);
            // Top-start gravity with the anchor's on-screen coordinates offsets the popup by the
            // anchor's position. For example, an anchor at (120, 300) gives offsets of 120 and
            // 300.
            showAtLocation(anchor, Gravity.TOP | Gravity.START, xy[0], xy[1]);
        }
    }
}
