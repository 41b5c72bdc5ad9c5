/*
 * Opens a cursor over all columns of the newspaper_radio rows matching a service id and the item's
 * regionId, used as the ISSUE_ID.
 */
package app.db.radio;

import android.database.Cursor;

import app.di3.PressReaderApp;

import app.newspapers.query.DatabaseQuery;

import app.state2.IssueContent;

public final class NewspaperRadioDbAdapter extends DatabaseQuery {
    public static final Cursor queryNewspaperRadio(long serviceId, IssueContent item) {
        return DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), "newspaper_radio", null, "SERVICE_ID=? AND ISSUE_ID=?", new String[]{String.valueOf(serviceId), item.regionId}, null);
    }
}
