/*
 * Reading origins; the presenter checks for TextView when opening comments.
 */
package app.talverex;

public enum ReadingSource {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView
}
