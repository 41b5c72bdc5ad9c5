/*
 * Converts one publication JSON object into a Publication, or returns null when it cannot. It
 * needs the owning PublicationApi to parse the nested latestIssue object. The publication's date
 * is taken from that issue. Every parse failure is logged and swallowed, so a bad record yields
 * null.
 */
package app.catalog6;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.catalog5.Issue;
import app.catalog5.Publication;

import logging.Logger;

public final class PublicationParser extends Lambda implements Function1 {

    public final PublicationApi owner;

    /**
     * The owner must be non-null, because invoke checks it before use.
     */
    public PublicationParser(PublicationApi returnType) {
        super(1);
        this.owner = returnType;
    }

    @Override
    public final Object invoke(Object json) {
        JsonObject object = (JsonObject)json;
        Intrinsics.checkNotNullParameter(object, "it");
        PublicationApi api = this.owner;
        Objects.requireNonNull(api);
        JsonElement jeid = object.get("id");
        JsonElement jename = object.get("name");
        JsonElement jecid = object.get("cid");
        JsonElement jeslug = object.get("slug");
        JsonElement jelatestIssue = object.get("latestIssue");
        JsonElement jeisFree = object.get("isFree");
        Publication publication = null;
        // This only checks that the fields are present. A field that holds JSON null passes here,
        // and its getAs call then throws into the catch below.
        if (jeid != null && jename != null && jecid != null && jeslug != null && jelatestIssue != null) {
            try {
                // If latestIssue is not an object, such as JSON null, publication stays null and
                // nothing is logged.
                if (jelatestIssue.isJsonObject()) {
                    JsonObject latestIssue = jelatestIssue.getAsJsonObject();
                    Intrinsics.checkNotNullExpressionValue(latestIssue, "latestIssue.asJsonObject");
                    Issue issue = api.parseIssue(latestIssue);
                    // parseIssue returns null on its own failures, which also drops this record.
                    if (issue != null) {
                        Integer id = jeid.getAsInt();
                        String name = jename.getAsString();
                        Intrinsics.checkNotNullExpressionValue(name, "name.asString");
                        String cid = jecid.getAsString();
                        Intrinsics.checkNotNullExpressionValue(cid, "cid.asString");
                        publication = new Publication(id, name, cid, jeslug.getAsString(), issue.date, jeisFree.getAsBoolean());
                    }
                }
            } catch (Exception e) {
                Logger.tree.logException(e);
            }
        }

        return publication;
    }
}
