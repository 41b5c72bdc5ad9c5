/*
 * Converts values inside Rx chains for one captured Service, with kind choosing among three
 * conversions. Kind 0 turns a source string into an Observable that loads a catalog and passes it
 * to a ConsumerTask for the service. Kind 1 turns a list of issue clips into a request for their
 * collections, mapped back with the list. Any other kind parses a JSON array into IssueRecord
 * objects stamped with the service id.
 */
package catalog.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.api.ConsumerTask;
import app.api.LoadTask;
import app.api.PageSetApi;
import app.catalog.IssueRecord;
import app.di3.PressReaderApp;
import repository.NewspaperRepository;
import app.discussion.IssueClip;
import app.issue2.TaskCallback;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import kotlin.text.StringsKt;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class ServiceMapper implements Function {

    /**
     * Selects the branch in apply; values other than 0 and 1 all take the JSON branch.
     */
    public final int kind;
    public final Service service;

    public ServiceMapper(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                Service service = this.service;
                String fromString = (String) obj;
                Intrinsics.checkNotNullParameter(service, "$to");
                Intrinsics.checkNotNullParameter(fromString, "it");
                NewspaperRepository fetcher = PressReaderApp.getInstance().getNewspaperRepository();
                LoadTask loadTask = new LoadTask(fetcher, fromString, 0);
                // The catalog load is moved to the computation scheduler.
                Single catalog = new SingleFromCallable<>(loadTask).observeOn(Schedulers.computation());
                ConsumerTask consumerTask = new ConsumerTask(fetcher, service);
                // ConsumerTask runs on the successful load together with the target service. The
                // result is then reduced to a Completable and exposed as an Observable, so
                // subscribers see only completion or an error.
                SingleDoOnSuccess merged = new SingleDoOnSuccess<>(catalog, consumerTask);
                CompletableFromSingle completable = new CompletableFromSingle<>(merged);
                return completable.toObservable();
            }
            case 1: {
                Service service = this.service;
                List list = (List) obj;
                // Clip ids go into a set, so a repeated id is requested once; e.g. clips with ids
                // a, a, b request {a, b}.
                HashSet<String> hashSet = new HashSet<>();
                for (IssueClip ek : (List<IssueClip>) list) {
                    hashSet.add(ek.id);
                }
                Single collections = PageSetApi.fetchCollectionsForPageSets(service, hashSet);
                // The fetched collections are mapped together with the original clip list through
                // TaskCallback kind 0.
                TaskCallback callback = new TaskCallback(list, 0);
                return new SingleMap<>(collections, callback);
            }
            default: {
                Service service2 = this.service;
                JsonElement jsonElement = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(service2, "$service");
                ArrayList arrayList = new ArrayList<>();
                // Anything other than a JSON array, null included, yields an empty list.
                if (jsonElement != null && jsonElement.isJsonArray()) {
                    // A local formatter for each call, so concurrent calls share no formatter
                    // state; dashes are stripped from d first, so a yyyy-MM-dd value parses as
                    // yyyyMMdd.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    JsonArray asJsonArray = jsonElement.getAsJsonArray();
                    if (asJsonArray != null) {
                        int size = asJsonArray.size();
                        for (int i = 0; i < size; i++) {
                            // Each element must be a JSON object: getAsJsonObject runs before the
                            // try, so any other element throws out of apply.
                            JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                            IssueRecord issueRecord = new IssueRecord();
                            try {
                                issueRecord.cid = asJsonObject.getAsJsonPrimitive("cid").getAsString();
                                // w, h and d may be JSON null and then keep their default values;
                                // a missing key makes get return null, and the resulting exception
                                // is caught like any other malformed entry.
                                if (!asJsonObject.get("w").isJsonNull()) {
                                    issueRecord.width = asJsonObject.getAsJsonPrimitive("w").getAsInt();
                                }
                                if (!asJsonObject.get("h").isJsonNull()) {
                                    issueRecord.height = asJsonObject.getAsJsonPrimitive("h").getAsInt();
                                }
                                if (!asJsonObject.get("d").isJsonNull()) {
                                    String asString = asJsonObject.getAsJsonPrimitive("d").getAsString();
                                    Intrinsics.checkNotNullExpressionValue(asString, "jsonItem.getAsJsonPrimitive(\"d\").asString");
                                    issueRecord.issueDate = simpleDateFormat.parse(StringsKt.replace(asString, "-", "", false));
                                }
                                // The record is added only after every field parses; continue
                                // skips the add, so no partly filled record is returned.
                                issueRecord.serviceId = service2.serviceId;
                            } catch (Throwable e) {
                                // malformed entries are logged and skipped
                                Timber.Forest logger = Timber.Forest;
                                // Logged at debug level under the CatalogService tag; parsing then
                                // moves on to the next element.
                                logger.tag("CatalogService");
                                logger.d(e);
                                continue;
                            }
                            arrayList.add(issueRecord);
                        }
                    }
                }
                return arrayList;
            }
        }
    }
}
