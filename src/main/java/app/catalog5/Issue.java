/*
 * Immutable issue record holding a numeric id, a cid string and a date.
 */
package app.catalog5;

import java.util.Date;

import jp.i_2;

public final class Issue {

  public final int id;

  public final String cid;

  public final Date date;

  public Issue(int id, String cid, Date date) {
    this.id = id;
    this.cid = cid;
    this.date = date;
  }

  /**
   * hashCode mixes id, cid and date with the usual 31 multiplier and calls hashCode on cid and
   * date, so both must be non-null when an Issue is hashed.
   */
  @Override
  public int hashCode() {
    int result = Integer.hashCode(id);
    result = 31 * result + cid.hashCode();
    result = 31 * result + date.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Issue(id=" + id + ", cid=" + cid + ", date=" + date + ')';
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof Issue))
      return false;
    Issue that = (Issue) other;
    if (id != that.id)
      return false;
    if (!i_2.a(cid, that.cid))
      return false;
    if (!i_2.a(date, that.date))
      return false;
    return true;
  }
}
