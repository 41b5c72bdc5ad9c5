/*
 * Handles a tap on a calendar period cell. It stores the cell's index as the selected period in
 * the CalendarView's state, then repopulates the same table using the view type that
 * getPreviousViewType returns for the current one.
 */
package app.reader.views;

import android.view.View;
import android.widget.TableLayout;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarNavigationListener implements View.OnClickListener {

    public final CalendarView calendarView;
    /**
     * Period index captured when the listener is built; it becomes selectedPeriod on each click.
     */
    public final int index;
    public final TableLayout table;
    public final CalendarView.ViewType viewType;

    @Override
    public final void onClick(View view) {
        CalendarView calendarView = this.calendarView;
        int i = this.index;
        TableLayout tableLayout = this.table;
        CalendarView.ViewType viewType = this.viewType;
        jp.i_2.f(calendarView, "this$0");
        jp.i_2.f(tableLayout, "$table");
        jp.i_2.f(viewType, "$viewType");
        // selectedPeriod is written before populate is called, so any read of the state during the
        // rebuild sees the tapped index.
        calendarView.state.selectedPeriod = i;
        calendarView.populate(tableLayout, viewType.getPreviousViewType());
    }

    public CalendarNavigationListener(CalendarView calendarView, int index, TableLayout table, CalendarView.ViewType viewType) {
        this.calendarView = calendarView;
        this.index = index;
        this.table = table;
        this.viewType = viewType;
    }
}
