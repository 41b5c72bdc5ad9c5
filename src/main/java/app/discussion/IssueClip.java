/*
 * Describes a set of pages within an issue. It can be built from JSON, from an id and service, or
 * from a Bookmark. Two clips are equal when their issues and page sets match. setEntries stores
 * categories together with a set of their ids.
 */
package app.discussion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class IssueClip {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);

    public String id;
    public String name;
    public String issue;
    public Date date;
    public HashSet<Integer> pages;
    public ArrayList sections;
    public Service service;
    public Set<Category> entries;
    public HashSet<String> ids;

    public IssueClip(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        id = jsonObject.get("id").getAsString();
        issue = jsonObject.get("issue").getAsString();
        JsonArray array = jsonObject.get("pages").getAsJsonArray();

        // An empty pages array leaves pages null, and equals then returns false for this clip.
        if (array.size() > 0) {
            pages = new HashSet<>();

            for (int i = 0; i < array.size(); i++) {
                pages.add(array.get(i).getAsInt());
            }
        }
    }

    public IssueClip(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    /**
     * pages and sections point to the bookmark's own collections, so a change to one shows in the
     * other.
     */
    public IssueClip(Bookmark bookmark, Service service) {
        id = bookmark.fallbackId;
        name = bookmark.ownerAccountNumber;
        pages = bookmark.pageNumbers;
        sections = bookmark.pages;
        this.service = service;
    }

    /**
     * ids is rebuilt from the given set, and duplicate category ids collapse. A null set throws.
     */
    public final void setEntries(Set<Category> set) {
        entries = set;
        ids = new HashSet<>(entries.size());

        for (Category category : entries) {
            ids.add(category.id);
        }
    }

    /**
     * Only issue and page sets are compared; id, name and service are ignored. Both page sets must
     * be non-null for a match.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof IssueClip)) {
            IssueClip clip = (IssueClip) obj;

            return clip.issue != null && clip.issue.equals(issue) && pages != null && clip.pages != null && samePages(clip.pages);
        } else {
            return false;
        }
    }

    /**
     * Equal sizes plus containsAll means the sets are equal. For example, {1,2} matches {2,1} but
     * not {1,3}. pages must be non-null.
     */
    public final boolean samePages(Set<Integer> set) {
        return pages.size() == set.size() && set.containsAll(pages);
    }
}
