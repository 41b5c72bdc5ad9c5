/*
 * Describes one page of an issue read from JSON: page size and number, cid, publication name,
 * ticket, version and issue date. It also derives a scale step and a scaled width from the page
 * size. The ISO issue date is reformatted into a compact "yyyyMMdd" string and a display string in
 * the default locale.
 */
package app.discussion;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.oblanex.AssetPackUtils;

import app.json.JsonUtils;

import logging.Logger;

public final class Issue {
    public static SimpleDateFormat compactDateFormat;
    public static SimpleDateFormat displayDateFormat;
    public static SimpleDateFormat isoDateFormat;
    public String cid;
    public String issueDateCompact;
    public String issueDateDisplay;
    public int issueVersion;
    public int pageHeight;
    /**
     * The default of 1 applies only with the no-arg constructor; the JSON constructor replaces it
     * with the parsed value, which defaults to 0.
     */
    public int pageNumber = 1;
    public int pageWidth;
    public String publicationName;
    public int scaleFactor;
    public int scaledWidth;
    public String ticket;

    static {
        Locale locale = Locale.US;
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        compactDateFormat = new SimpleDateFormat("yyyyMMdd", locale);
        displayDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    }

    public Issue(JsonObject jsonObject) {
        this.pageWidth = JsonUtils.getInt(jsonObject, "PageWidth".toLowerCase(), 0);
        this.pageHeight = JsonUtils.getInt(jsonObject, "PageHeight".toLowerCase(), 0);
        this.pageNumber = JsonUtils.getInt(jsonObject, "PageNumber".toLowerCase(), 0);
        this.cid = JsonUtils.getPathString(jsonObject, "CID");
        this.publicationName = JsonUtils.getPathString(jsonObject, "PublicationName");
        try {
            Date issueDate = isoDateFormat.parse(JsonUtils.getPathString(jsonObject, "IssueDate"));
            this.issueDateCompact = compactDateFormat.format(issueDate);
            this.issueDateDisplay = displayDateFormat.format(issueDate);
        } catch (Exception e) {
            Logger.logException(e);
        }
        this.issueVersion = JsonUtils.getInt(jsonObject, "IssueVersion".toLowerCase(), 0);
        this.ticket = JsonUtils.getPathString(jsonObject, "Ticket");
        int number = this.pageNumber;
        int width = this.pageWidth;
        // The scale step is computed from the real width for page 1 and from 480 for every other
        // page.
        this.scaleFactor = AssetPackUtils.nearestWidthStep(number == 1 ? width : 480);
        this.scaledWidth = (int) ((width * 1.0f) / ((float) this.scaleFactor) * ((float) getScaledHeight()));
    }

    /**
     * Page 1 keeps its real height. Any other page is scaled to a width of 480 with its aspect
     * ratio kept: a 960x1200 page gives 480 / 960 * 1200 = 600.
     */
    public final int getScaledHeight() {
        int number = this.pageNumber;
        if (number == 1) {
            return this.pageHeight;
        }
        return (int) ((number == 1 ? this.pageWidth : 480) * 1.0f / this.pageWidth * this.pageHeight);
    }

    public Issue() {
    }
}
