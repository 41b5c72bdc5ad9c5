/*
 * Holds a category's id and creation date read from JSON and parses that date lazily. It also
 * joins the display names of a collection of categories into one comma-separated string.
 */
package app.discussion;

import app.flow.ReaderModule;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.json.JsonUtils;

import logging.Logger;

public final class Category {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String createdDate;
    public String displayName;
    public String id;
    public Date parsedDate;

    public Category(JsonObject jsonObject) {
        this.id = JsonUtils.getString(jsonObject, "id");
        this.createdDate = JsonUtils.getString(jsonObject, "createdDate");
    }

    /**
     * Skips any category whose id is "channel". Each other display name is passed with ", " to
     * ReaderModule.appendTwo; the result is then trimmed and a single trailing comma is dropped.
     */
    public static String joinDisplayNames(Collection<Category> collection) {
        String joined = "";
        for (Category category : collection) {
            if (!category.id.equals("channel")) {
                joined = ReaderModule.appendTwo(new StringBuilder(joined), category.displayName, ", ");
            }
        }
        String trim = joined.trim();
        if (trim.endsWith(",")) {
            trim = trim.substring(0, trim.length() - 1);
        }
        return trim;
    }

    /**
     * Parses createdDate on the first call and caches the result. A date that is null or cannot be
     * parsed is logged and replaced with the current time, which is then cached as well.
     */
    public final Date getDate() {
        if (this.parsedDate == null) {
            try {
                this.parsedDate = dateFormat.parse(this.createdDate);
            } catch (Exception e) {
                Logger.logException(e);
                this.parsedDate = new Date();
            }
        }
        return this.parsedDate;
    }
}
