package app.article.events;

/**
 * One row of a choice list: title, optional description, and the object the row stands for.
 */
public final class ListItem {
    public Object tag;
    public String title;
    public String description;
    public boolean isSelected;
    public boolean isEnabled = true;
}
