/*
 * Holds one issue row: its cid, issue date, service id, width and height.
 */
package app.catalog;

import java.util.Date;

public final class IssueRecord {
    public String cid;
    public Date issueDate;
    public long serviceId;
    public int width;
    public int height;
}
