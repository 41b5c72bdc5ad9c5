package radiomodel;

import java.util.Date;

/**
 * The radio content of an issue, with the current position as section and article index.
 */
public abstract class RadioIssue {
    public Date date;
    public String title;
    public int sectionIndex;
    public int articleIndex;

    public abstract int lastSectionIndex();

    public abstract int lastArticleIndex(int section);

    public abstract RadioArticle getArticle(int section, int position);
}
