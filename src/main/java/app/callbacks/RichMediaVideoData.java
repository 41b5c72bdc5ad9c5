/*
 * Immutable value of three strings (issue date, slug and page number), with equality and hash code
 * computed over all three.
 */
package app.callbacks;

public final class RichMediaVideoData {
	public final String issueDate;
	public final String issueSlug;
	public final String pageNumber;
	
	@Override
	public int hashCode() {
		// Mixes the three field hashes with the usual multiplier of 31, in declaration order. Each
		// field's hashCode is called directly, so every field must be non-null.
		int result = issueDate.hashCode();
		result = 31 * result + issueSlug.hashCode();
		result = 31 * result + pageNumber.hashCode();
		return result;
	}
	
	@Override
	public String toString() {
		return "RichMediaVideoData(issueDate="
			+ issueDate
			+ ", issueSlug="
			+ issueSlug
			+ ", pageNumber="
			+ pageNumber
			+ ')';
	}
	
	public RichMediaVideoData(String aIssueDate, String aIssueSlug, String aPageNumber) {
		jp.i_2.f(aIssueDate, "issueDate");
		jp.i_2.f(aIssueSlug, "issueSlug");
		jp.i_2.f(aPageNumber, "pageNumber");
		issueDate = aIssueDate;
		issueSlug = aIssueSlug;
		pageNumber = aPageNumber;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof RichMediaVideoData)) return false;
		
		RichMediaVideoData richMediaVideoData = (RichMediaVideoData) object;
		
		// Compares the same three fields as hashCode, so equal objects always hash equally.
		if (!jp.i_2.a(this.issueDate, richMediaVideoData.issueDate)) return false;
		if (!jp.i_2.a(this.issueSlug, richMediaVideoData.issueSlug)) return false;
		if (!jp.i_2.a(this.pageNumber, richMediaVideoData.pageNumber)) return false;
		
		return true;
	}
}
