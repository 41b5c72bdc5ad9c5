/*
 * Holds an issue's article groups and a cursor into them made of groupIndex and articleIndex. It
 * also carries page sizes in a SparseArray keyed by int and metadata such as the issue key,
 * region, date and language.
 */
package app.state2;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import logging.Logger;

public final class IssueContent implements ArticleListener {
    public final ArrayList groups = new ArrayList();
    public Service service;
    public final SparseArray<PageSize> pageSizes = new SparseArray<>();
    public String issueKey;
    public String regionId;
    public String issueDate;
    public String languageIso;
    public int articleIndex = 0;
    public int groupIndex = 0;
    public final ArrayList history = new ArrayList();

    public final Article getArticle(int group, int index) {
        try {
            // An out-of-range group or article index is logged and yields null instead of
            // throwing.
            return (Article) ((ArticleGroup) this.groups.get(group)).articles.get(index);
        } catch (IndexOutOfBoundsException e) {
            Logger.logException(e);
            return null;
        }
    }

    public final Article getCurrentArticle() {
        return getArticle(this.groupIndex, this.articleIndex);
    }

    public final int getLastArticleIndex(int group) {
        // Returns -1 for an empty group; unlike getArticle, an invalid group index throws.
        return ((ArticleGroup) this.groups.get(group)).articles.size() - 1;
    }

    public final int getLastGroupIndex() {
        // Returns -1 when there are no groups.
        return this.groups.size() - 1;
    }
}
