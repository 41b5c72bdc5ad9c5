/*
 * Links a calendar view to an IssueViewModel for one service and title pair, so that a picked date
 * becomes the model's selected issue.
 */
package mylibrary;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;
import kotlin.Pair;

public final class CalendarDateListener implements CalendarView.DateSelectionListener {
    public final IssueViewModel owner;
    public final Pair<Service, String> serviceFilter;

    public CalendarDateListener(IssueViewModel owner, Pair<Service, String> serviceInfo) {
        this.owner = owner;
        this.serviceFilter = serviceInfo;
    }

    @Override
    public final boolean isDateSelectable() {
        return this.owner.dateFilter.loadAllIssuesIfNeeded(this.serviceFilter);
    }

    @Override
    public final void onDateSelected(Date date) {
        this.owner.getResult().selectedDate = new IssueDateInfo(date);
        this.owner.getNewspaper().issueDate = date;
        // refreshGroupItem reads result.selectedDate, so it must be set first; newspaper.issueDate
        // feeds getDateLabel, and dateSubject then emits the same IssueDateInfo.
        this.owner.refreshGroupItem();
        this.owner.dateSubject.onNext(this.owner.getResult().selectedDate);
    }
}
