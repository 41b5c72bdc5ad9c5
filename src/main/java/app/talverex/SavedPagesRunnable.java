/*
 * Runs after the popup's collections load and updates the save-to-collection entry of the menu
 * already built. It syncs the article's read ids with popup.articles and marks the entry as
 * bookmarked. When the article is in any collection, it retitles the entry with the earliest
 * collection date and, if the bookmarks dialog flag is on, sets a subtitle listing the collection
 * names. In Bookmarks mode it also adds a delete entry, then tells the list adapter to redraw.
 */
package app.talverex;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.discussion.Category;
import app.issue2.Article;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuItem;

import com.evsanor.ledevoirandroid.R;

import java.util.Date;
import java.util.List;
import io.reactivex.functions.Action;

public final class SavedPagesRunnable implements Action {
    public final ArticleMenuPopup popup;
    public final Article tab;
    public final List resource;
    public final Resources res;

    public SavedPagesRunnable(ArticleMenuPopup articleMenuPopup, Article article, List list, Resources resources) {
        this.popup = articleMenuPopup;
        this.tab = article;
        this.resource = list;
        this.res = resources;
    }

    @Override
    public final void run() {
        this.tab.setReadIds(this.popup.articles);
        // saveItem is set only when bookmarks are enabled and there is an article. If it is null,
        // nothing here changes.
        BookmarkMenuItem saveItem = this.popup.saveItem;
        if (saveItem != null) {
            saveItem.setBookmarked(this.tab.hasReadIds());
            if (this.tab.hasReadIds()) {
                String joinDisplayNames = Category.joinDisplayNames(this.popup.articles);
                MenuItem titleItem = this.popup.saveItem;
                Object[] objArr = new Object[1];
                // The earliest collection date is shown in the title
                Date date = new Date();
                for (Category category : this.popup.articles) {
                    if (category.getDate().before(date)) {
                        date = category.getDate();
                    }
                }
                objArr[0] = this.popup.dateFormat.format(date);
                titleItem.title = this.popup.themedContext.getString(R.string.page_set_saved, objArr);
                if (this.popup.session.featureFlags.bookmarksDialogEnabled) {
                    BookmarkMenuItem subTitleItem = this.popup.saveItem;
                    String str;
                    // An empty name list leaves an empty subtitle instead of a bare "Collections:
                    // " label.
                    if (TextUtils.isEmpty(joinDisplayNames)) {
                        str = "";
                    } else {
                        str = this.popup.themedContext.getString(R.string.collections) + ": " + joinDisplayNames;
                    }
                    subTitleItem.subTitle = str;
                }
                if (this.popup.mode == ReadingSource.Bookmarks) {
                    // The delete entry goes just before the last menu entry. With five entries it
                    // lands at index 4, and the old last entry moves to index 5.
                    this.resource.add(this.resource.size() - 1, new MenuItem(0, R.drawable.ic_bookmark_delete, this.res.getString(R.string.btn_delete), null, new ChoiceClickHandler(this.popup, this.tab, 1)));
                }
            }
            ((BaseAdapter) ((ListView) this.popup.getContentView()).getAdapter()).notifyDataSetChanged();
        }
    }
}
