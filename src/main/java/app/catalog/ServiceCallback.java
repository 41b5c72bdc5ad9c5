/*
 * Bundles six RxJava mapping steps bound to one Service, chosen by kind. Kind 0 clears the
 * service's recent orders through RecentOrders and inserts a list of IssueRecords into
 * my_library_recent_orders. Kind 1 builds UserInfo from JSON, stores it and posts a change event.
 * Kind 2 maps a Newspaper to an observable of its collections paired with it. Kind 3 binds a
 * comment thread from JSON, and kind 4 fetches a direct link for a string. Any other kind parses a
 * trial-eligibility response and keeps it on the service.
 */
package app.catalog;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

import app.api.PageSetApi;
import app.api.ReportReasons;
import app.di3.PressReaderApp;
import bus.EventBus;
import app.callbacks.MultiplexFunction;
import kotlin.jvm.internal.Intrinsics;
import runtime.CollectionFetcher;
import app.discussion.CollectionList;
import app.discussion.CommentThread;
import app.event.ServiceUserInfoChangedEvent;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableMap;
import logging.Logger;
import query.RecentOrders;
import app.storage2.DatabaseQueries;

public final class ServiceCallback implements Function {
    // Selects which of the bundled callbacks apply() runs.
    public final int kind;
    public final Service service;

    @Override
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0:
                Service service = this.service;
                List list = (List) t;
                long serviceId = service.serviceId;
                SQLiteDatabase writableDatabase = PressReaderApp.getInstance().dataStore.getWritableDatabase();
                try {
                    // The clear and every insert share one transaction, so a failure in any of
                    // them rolls the table back to its earlier rows.
                    writableDatabase.beginTransaction();
                    RecentOrders.clearForService(writableDatabase, serviceId);
                    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(writableDatabase, "my_library_recent_orders");
                    try {
                        // Column indexes are looked up once, and the helper's prepared insert is
                        // reused for each record in the loop.
                        int columnIndex = insertHelper.getColumnIndex("service_id");
                        int columnIndex2 = insertHelper.getColumnIndex("CID");
                        int columnIndex3 = insertHelper.getColumnIndex("issue_date");
                        int columnIndex4 = insertHelper.getColumnIndex("width");
                        int columnIndex5 = insertHelper.getColumnIndex("height");
                        for (IssueRecord issueRecord : (List<IssueRecord>) list) {
                            insertHelper.prepareForInsert();
                            insertHelper.bind(columnIndex, issueRecord.serviceId);
                            insertHelper.bind(columnIndex2, issueRecord.cid);
                            // Dates are stored as epoch milliseconds; a record with a null
                            // issueDate throws here, which rolls back the whole list.
                            insertHelper.bind(columnIndex3, issueRecord.issueDate.getTime());
                            insertHelper.bind(columnIndex4, issueRecord.width);
                            insertHelper.bind(columnIndex5, issueRecord.height);
                            insertHelper.execute();
                        }
                    } finally {
                        // Closing in finally releases the helper even when a row fails, and this
                        // happens before endTransaction runs.
                        insertHelper.close();
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    writableDatabase.endTransaction();
                }
                // The exception is only logged, so TRUE is emitted whether the rows were written
                // or rolled back.
                return Boolean.TRUE;
            case 1:
                Service service2 = this.service;
                UserInfo userInfo = new UserInfo(null, null, ((JsonElement) t).getAsJsonObject());
                // The user info is persisted first, then the in-memory field is set, then the
                // event is posted, so listeners reading the service see the new value.
                DatabaseQueries.updateUserInfo(service2.serviceId, userInfo.toJson());
                service2.userInfo = userInfo;
                EventBus.DEFAULT.post(new ServiceUserInfoChangedEvent(service2));
                return userInfo;
            case 2:
                Service service3 = this.service;
                Newspaper newspaper = (Newspaper) t;
                // These checks throw immediately if the service or the newspaper is null.
                Intrinsics.checkNotNullParameter(service3, "$service");
                Intrinsics.checkNotNullParameter(newspaper, "newspaper");
                String cid = newspaper.cid;
                Intrinsics.checkNotNullExpressionValue(cid, "newspaper.cid");
                // Fetches the collections of this newspaper's cid and pairs them with the
                // newspaper itself.
                return new ObservableMap<>(CollectionFetcher.fetch(service3, cid).toObservable(), new MultiplexFunction(newspaper, 2));
            case 3:
                Service service4 = this.service;
                JsonElement jsonElement = (JsonElement) t;
                SparseArray<String> labels = ReportReasons.reasons;
                CommentThread commentThread = new CommentThread();
                commentThread.bind(service4, jsonElement.getAsJsonObject());
                return commentThread;
            case 4:
                Service service5 = this.service;
                return PageSetApi.fetchDirectLink((String) t, service5);
            default:
                Service service6 = this.service;
                JsonElement jsonElement2 = (JsonElement) t;
                Intrinsics.checkNotNullParameter(jsonElement2, "jsonElement");
                // A new Gson instance is created per call and maps the JSON onto
                // TrialEligibilityResponse by field name.
                TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) new Gson().fromJson(jsonElement2, TrialEligibilityResponse.class);
                // A null service is allowed here: the parsed response is still returned but not
                // stored.
                if (service6 != null) {
                    service6.trialEligibility = trialEligibilityResponse;
                }
                return trialEligibilityResponse;
        }
    }

    public ServiceCallback(Service service, int i) {
        this.kind = i;
        this.service = service;
    }
}
