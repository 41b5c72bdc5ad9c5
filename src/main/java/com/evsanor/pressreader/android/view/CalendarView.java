package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import app.publications2.ClickHandler;
import app.reader.views.CalendarNavigationListener;
import app.reader.views.CalendarPopupClickListener;

/**
 * Picks the date of an issue: the days of a month, the months of a year or the years, with the
 * days that have an issue enabled. Shown in place, or in a popup from its title.
 */
public class CalendarView extends FrameLayout {
    /** Passed to navigate to keep the selected period. */
    public static final int DEFAULT_STATE = -1;

    /** The levels of the calendar, from days up to years. */
    public enum ViewType {
        DAY, MONTH, YEAR;

        /** One level down, towards the days. */
        public ViewType getPreviousViewType() {
            return this == DAY ? DAY : values()[ordinal() - 1];
        }

        /** One level up, towards the years. */
        public ViewType getNextViewType() {
            return this == YEAR ? YEAR : values()[ordinal() + 1];
        }
    }

    /** Is told the date picked. */
    public interface Listener {
        void onDateSelected(Date date);
    }

    /**
     * A listener that is also asked when the months or years are shown, which may need more dates
     * than it gave (the days offered are the dates given through setData).
     */
    public interface DateSelectionListener extends Listener {
        default boolean isDateSelectable() {
            return true;
        }
    }

    /** What is shown: the year and month on screen, and the period and day picked last. */
    public static final class State {
        public int displayYear;
        public int displayYearCopy;
        public int displayMonth;
        public int selectedPeriod = DEFAULT_STATE;
        public int selectedDay = DEFAULT_STATE;
        public int selectedIndex = DEFAULT_STATE;
    }

    /** The calendar's content: a header that goes a level up, over the table of the level. */
    public static final class CalendarLayout extends LinearLayout {
        public final TextView header;
        public final ViewSwitcher switcher;

        public CalendarLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            header = new TextView(context);
            header.setGravity(Gravity.CENTER);
            header.setTextAppearance(R.style.CalendarTD_Current);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            switcher = new ViewSwitcher(context);
            switcher.addView(new TableLayout(context));
            switcher.addView(new TableLayout(context));
            addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final State state = new State();
    public final TextView titleText;
    public final TextView dateTextView;
    public CalendarLayout container;
    public PopupWindow popup;
    public Listener listener;
    public TextView selectedDayView;
    public boolean showSelectedDate = true;
    public DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    public final List<Date> dates = new ArrayList<>();
    public Date selectedDate;
    public boolean inPopup;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextAppearance(R.style.CalendarTD_Enabled);
        column.addView(titleText);
        dateTextView = new TextView(context);
        dateTextView.setTextAppearance(R.style.CalendarTD_Enabled);
        column.addView(dateTextView);
        addView(column);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The issue dates to offer, the date picked now, a title, and whether the calendar opens in a popup from the title. */
    public void setData(Date selected, List<IssueDateInfo> issueDates, String title, boolean inPopup) {
        dates.clear();
        if (issueDates != null) {
            for (IssueDateInfo info : issueDates) {
                if (info != null && info.date != null) {
                    dates.add(info.date);
                }
            }
        }
        selectedDate = selected;
        selectedDayView = null;
        this.inPopup = inPopup;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selected != null ? selected : new Date());
        state.displayYear = calendar.get(Calendar.YEAR);
        state.displayYearCopy = state.displayYear;
        state.displayMonth = calendar.get(Calendar.MONTH);
        state.selectedPeriod = DEFAULT_STATE;
        titleText.setText(title);
        titleText.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        titleText.setOnClickListener(new CalendarPopupClickListener(inPopup, this));
    }

    /** Whether the picked date is written out in full, weekday included. */
    public void setFullDate(boolean fullDate) {
        dateFormat = DateFormat.getDateInstance(fullDate ? DateFormat.FULL : DateFormat.LONG);
    }

    public void refresh() {
        // A day picked since the data was set stays picked.
        if (selectedDayView != null) {
            selectedDate = (Date) selectedDayView.getTag();
        }
        dateTextView.setText(selectedDate != null && showSelectedDate ? dateFormat.format(selectedDate) : null);
        if (container == null) {
            createLayout();
        }
        if (!inPopup && container.getParent() == null) {
            ((LinearLayout) getChildAt(0)).addView(container);
        }
        navigate(ViewType.DAY, DEFAULT_STATE);
    }

    public void createLayout() {
        container = new CalendarLayout(getContext());
    }

    /** Shows the level; the index picks its period, or DEFAULT_STATE keeps the one shown. */
    public void navigate(ViewType viewType, int index) {
        if (container == null) {
            createLayout();
        }
        if (index != DEFAULT_STATE) {
            state.selectedPeriod = index;
        }
        showDefaultView();
        populate((TableLayout) container.switcher.getCurrentView(), viewType);
    }

    public void showDefaultView() {
        if (container == null) {
            createLayout();
        }
        container.setVisibility(VISIBLE);
        container.switcher.setDisplayedChild(0);
    }

    /** Fills the table with the cells of the level, after taking in the period picked last. */
    public void populate(TableLayout table, ViewType viewType) {
        if (viewType == ViewType.MONTH && state.selectedPeriod >= 12) {
            state.displayYear = state.selectedPeriod;
        } else if (viewType == ViewType.DAY && state.selectedPeriod >= 0 && state.selectedPeriod < 12) {
            state.displayMonth = state.selectedPeriod;
        }
        state.selectedPeriod = DEFAULT_STATE;
        table.removeAllViews();
        table.setStretchAllColumns(true);
        // The listener may load the rest of its dates here; they come back through setData.
        if (viewType != ViewType.DAY && listener instanceof DateSelectionListener) {
            ((DateSelectionListener) listener).isDateSelectable();
        }
        if (container != null) {
            container.header.setText(headerText(viewType));
            container.header.setOnClickListener(new ClickHandler(viewType, this, container, 3));
        }
        switch (viewType) {
            case YEAR: {
                TreeSet<Integer> years = new TreeSet<>();
                Calendar calendar = Calendar.getInstance();
                for (Date date : dates) {
                    calendar.setTime(date);
                    years.add(calendar.get(Calendar.YEAR));
                }
                List<TextView> cells = new ArrayList<>();
                for (int year : years) {
                    TextView cell = cell(String.valueOf(year), true);
                    cell.setOnClickListener(new CalendarNavigationListener(this, year, table, viewType));
                    cells.add(cell);
                }
                addRows(table, cells, 4);
                break;
            }
            case MONTH: {
                String[] months = new DateFormatSymbols().getShortMonths();
                List<TextView> cells = new ArrayList<>();
                for (int month = 0; month < 12; month++) {
                    TextView cell = cell(months[month], hasIssue(state.displayYear, month, -1));
                    cell.setOnClickListener(new CalendarNavigationListener(this, month, table, viewType));
                    cells.add(cell);
                }
                addRows(table, cells, 4);
                break;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(state.displayYear, state.displayMonth, 1);
                int firstDay = calendar.getFirstDayOfWeek();
                int blank = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                List<TextView> cells = new ArrayList<>();
                for (int i = 0; i < blank; i++) {
                    cells.add(cell("", false));
                }
                selectedDayView = null;
                for (int day = 1; day <= days; day++) {
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    Date date = calendar.getTime();
                    boolean enabled = hasIssue(state.displayYear, state.displayMonth, day);
                    TextView cell = cell(String.valueOf(day), enabled);
                    cell.setTag(date);
                    if (DateUtils.isToday(date.getTime())) {
                        cell.setTextAppearance(R.style.CalendarTD_Current);
                    }
                    if (enabled) {
                        cell.setOnClickListener(new com.appboy.ui.inappmessage.c_2(this, 29));
                    }
                    if (selectedDate != null && sameDay(selectedDate, date)) {
                        cell.setSelected(true);
                        cell.setTextAppearance(R.style.CalendarTD_Selected);
                        selectedDayView = cell;
                    }
                    cells.add(cell);
                }
                addRows(table, cells, 7);
                break;
            }
        }
    }

    String headerText(ViewType viewType) {
        switch (viewType) {
            case YEAR:
                return "";
            case MONTH:
                return String.valueOf(state.displayYear);
            default:
                return new DateFormatSymbols().getMonths()[state.displayMonth] + " " + state.displayYear;
        }
    }

    boolean hasIssue(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        for (Date date : dates) {
            calendar.setTime(date);
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                    && (day < 0 || calendar.get(Calendar.DAY_OF_MONTH) == day)) {
                return true;
            }
        }
        return false;
    }

    static boolean sameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    TextView cell(String text, boolean enabled) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        cell.setTextAppearance(R.style.CalendarTD_Enabled);
        cell.setEnabled(enabled);
        cell.setAlpha(enabled ? 1f : 0.4f);
        return cell;
    }

    static void addRows(TableLayout table, List<TextView> cells, int columns) {
        TableRow row = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % columns == 0) {
                row = new TableRow(table.getContext());
                table.addView(row);
            }
            row.addView(cells.get(i));
        }
    }
}
