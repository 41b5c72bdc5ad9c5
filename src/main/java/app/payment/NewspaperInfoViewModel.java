/*
 * Holds one screen's newspaper info and issue schedule and reports whether the info is complete:
 * hasNewspaperInfo is true only when the info exists and both its name and date are non-null.
 */
package app.payment;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.connection.Period;

public final class NewspaperInfoViewModel extends ViewModel {
    public Period issueSchedule;
    public NewspaperInfo newspaperInfo;
    public boolean hasLoaded = true;

    public final boolean hasNewspaperInfo() {
        String str;
        Object str2 = null;
        if (newspaperInfo != null) {
            str = newspaperInfo.name;
        } else {
            str = null;
        }
        if (str == null) {
            return false;
        }
        if (newspaperInfo != null) {
            str2 = newspaperInfo.date;
        }
        return str2 != null;
    }
}
