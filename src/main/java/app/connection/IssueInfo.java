/*
 * Read-only view of an issue: its cid, title, free flag and date.
 */
package app.connection;

import java.util.Date;

public interface IssueInfo {

    String getCid();
    String getTitle();
    boolean isFree();
    Date getIssueDate();


}
