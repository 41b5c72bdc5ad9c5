/*
 * Immutable publication record that serves as an IssueInfo, exposing title, cid, issue date and
 * the free flag through the interface getters. id (a nullable Integer) and slug appear only as
 * public fields and in toString. Identity rests on cid alone.
 */
package app.catalog5;

import app.connection.IssueInfo;

import java.util.Date;

import jp.i_2;

public final class Publication implements IssueInfo {

  public final Integer id;

  @Override
  public String getTitle() {
    return title;
  }

  public final String title;

  @Override
  public String getCid() {
    return cid;
  }

  public final String cid;

  public final String slug;

  @Override
  public Date getIssueDate() {
    return issueDate;
  }

  public final Date issueDate;

  @Override
  public boolean isFree() {
    return isFree;
  }

  public final boolean isFree;

  public Publication(Integer id, String title, String cid, String slug, Date issueDate,
                      boolean isFree) {
    this.id = id;
    this.title = title;
    this.cid = cid;
    this.slug = slug;
    this.issueDate = issueDate;
    this.isFree = isFree;
  }

  /**
   * Equality ignores id, title, slug, date and the free flag, so two publications with the same
   * cid are equal.
   */
  @Override
  public boolean equals(Object other) {
    return other != null && other instanceof Publication
        && i_2.a(cid, ((Publication) other).cid);
  }

  @Override
  public int hashCode() {
    // Matches equals by hashing cid only; a null cid throws here.
    return cid.hashCode();
  }

  @Override
  public String toString() {
    return "Publication(id=" + id + ", title=" + title + ", cid=" + cid + ", slug=" + slug
        + ", issueDate=" + issueDate + ", isFree=" + isFree + ')';
  }
}
