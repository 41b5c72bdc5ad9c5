/*
 * Handles the start of each issue element: counts it, reads its type and id attributes and sorts
 * it into the issues or updates list. For a kept element it creates an Issue, leaves it in
 * currentIssueRef and fills timestamp, sent time, service name and position. Skipped elements
 * leave null in currentIssueRef. A null list means that kind of element is not collected.
 */
package app.download2;

import android.sax.StartElementListener;

import app.connection.Holder;
import logging.Logger;

import com.evsanor.pressreader.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueParser implements StartElementListener {
    public final Holder issueCounter;
    public final List<Issue> issues;
    public final Holder currentIssueRef;
    public final List<Long> issueIds;
    public final List<Issue> updates;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    @Override
    public void start(Attributes attributes) {
        // The counter grows for every element, skipped ones included, so lastAccessed records the
        // element's position; starting from 0, the third element gets 3.
        issueCounter.value = (Long) issueCounter.value + 1;
        final String type = attributes.getValue("type");
        // The type and id attributes must be present, and id must be a decimal long.
        final long timestamp = Long.parseLong(attributes.getValue("id"));
        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            // With a null list the element is skipped and its id is not added to issueIds.
            if (issues == null) {
                currentIssueRef.value = null;
            } else {
                currentIssueRef.value = new Issue();
                ((Issue) currentIssueRef.value).isTrial = type.equalsIgnoreCase("newspaper-purchase-advise");
                issues.add((Issue) currentIssueRef.value);
                issueIds.add(timestamp);
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (updates == null) {
                currentIssueRef.value = null;
            } else {
                currentIssueRef.value = new Issue();
                updates.add((Issue) currentIssueRef.value);
                issueIds.add(timestamp);
            }
        } else {
            // Other types create no Issue but still add their id to issueIds.
            currentIssueRef.value = null;
            issueIds.add(timestamp);
        }
        // The null assignments above keep this block from writing into the Issue of an earlier
        // element.
        if (currentIssueRef.value != null) {
            ((Issue) currentIssueRef.value).publishTimestamp = timestamp;
            try {
                // An unparsable sent-time is logged and leaves lastUpdated unchanged; service name
                // and position are still set.
                final Date d = dateFormat.parse(attributes.getValue("sent-time"));
                ((Issue) currentIssueRef.value).lastUpdated = d.getTime();
            } catch (final ParseException e) {
                Logger.logError(e);
            }
            ((Issue) currentIssueRef.value).serviceName = service.getName();
            ((Issue) currentIssueRef.value).lastAccessed = (Long) issueCounter.value;
        }
    }

    public IssueParser(Holder issueCounter, List<Issue> items, Holder currentIssueRef, List<Long> issueIds, List<Issue> updates, SimpleDateFormat dateFormat, Service service) {
        this.issueCounter = issueCounter;
        this.issues = items;
        this.currentIssueRef = currentIssueRef;
        this.issueIds = issueIds;
        this.updates = updates;
        this.dateFormat = dateFormat;
        this.service = service;
    }
}
