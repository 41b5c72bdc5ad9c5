/*
 * Holds one newsstand advertisement read from an XML element's attributes and attaches matching
 * entries to issues. The constructor reads the catalog id, a US month/day/year date and several
 * URL variants; matchEntries then checks each entry against an issue's catalog id and issue-id
 * prefix.
 */
package app.ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.download2.Issue;

import org.xml.sax.Attributes;

import app.dates.DateFormats;

import logging.Logger;

public final class NewsstandEntry {

    public Date date;
    public String url;
    public String newstandUrl;
    public String unreadUrl;
    public String newstandUnreadUrl;
    public String adviseUrl;
    public String newstandAdviceUrl;

    public String catalogId;
    public boolean undated;

    public NewsstandEntry(Attributes attrs) {
        catalogId = attrs.getValue("cid");

        try {
            String dateString = attrs.getValue("date");
            // A missing date or one starting with 1/1/0001 marks the entry undated and leaves date
            // null; undated entries match any issue of their catalog.
            if (dateString == null || dateString.startsWith("1/1/0001")) {
                undated = true;
            } else {
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateString);
            }
        } catch (ParseException e) {
            Logger.log(e);
            // An unparseable date falls back to the current time instead of marking the entry
            // undated.
            date = new Date();
        }

        url = attrs.getValue("url");
        unreadUrl = attrs.getValue("unreadUrl");
        adviseUrl = attrs.getValue("adviseUrl");

        StretchMode.parse(attrs.getValue("stretchingNewstand"));
        DateFormats.parseInt(attrs.getValue("positionNewstand"), -1);
        newstandUrl = attrs.getValue("urlNewstand");
        newstandUnreadUrl = attrs.getValue("unreadUrlNewstand");
        newstandAdviceUrl = attrs.getValue("adviceUrlNewstand");
    }

    public static void matchEntries(List<NewsstandEntry> ads, Issue issue) {
        for (NewsstandEntry entry : ads) {
            boolean matchEntry = entry.catalogId.equals(issue.getCid());
            // Dated entries need the issue id to start with catalog id plus the date as yyyyMMdd;
            // cid 1234 dated 03/15/2021 needs prefix 123420210315. Short-circuiting keeps an
            // undated entry's null date from being formatted.
            matchEntry = matchEntry && (entry.undated
                    || issue.getIssueId().startsWith(entry.catalogId +
                    new SimpleDateFormat("yyyyMMdd", Locale.US).format(entry.date)));

            // The loop does not stop at a match, so the last matching entry in the list wins.
            if (matchEntry) {
                issue.advertisement = entry;
            }
        }
    }

    public enum StretchMode {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE ;

        public static StretchMode parse(String stretchAttribute) {
            if (stretchAttribute == null) {
                return NONE;
            }

            // Matching ignores case, so "FullSize" gives FULL_SIZE; unknown values fall to NONE,
            // just like null.
            switch (stretchAttribute.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                case "none":
                default:
                    return NONE;
            }
        }
    }
}
