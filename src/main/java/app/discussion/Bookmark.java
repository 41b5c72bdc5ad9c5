/*
 * Builds a bookmark from a JSON object whose keys are looked up in lowercase. It reads the
 * bookmark id, using the caller's fallback id when the key is absent. It turns the pages array
 * into Issue objects, collects their page numbers, records the tallest page height and takes the
 * cid of the first page. It also copies the owner's nickname, photo URL and account number.
 */
package app.discussion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.json.JsonUtils;

public final class Bookmark {
    public String bookmarkId;
    public String fallbackId;
    public String issueCid;
    public int maxHeight;
    public String ownerAccountNumber;
    public String ownerNickname;
    public String ownerPhotoUrl;
    /**
     * Page numbers in first-seen order; a repeated page number is stored once here, while pages
     * keeps every entry.
     */
    public LinkedHashSet pageNumbers;
    public ArrayList pages;

    public Bookmark(JsonObject jsonObject, String fallbackId) {
        this.bookmarkId = JsonUtils.getStringOrDefault(jsonObject, "BookmarkId".toLowerCase(), fallbackId);
        this.fallbackId = fallbackId;
        JsonElement pagesElement = JsonUtils.getElement(jsonObject, "Pages".toLowerCase());
        int size = pagesElement.getAsJsonArray().size();
        // With an empty pages array, pages, pageNumbers and issueCid stay null and maxHeight stays
        // 0.
        if (size > 0) {
            this.pages = new ArrayList(size);
            this.pageNumbers = new LinkedHashSet(size);
            for (int i = 0; i < size; i++) {
                Issue issue = new Issue(pagesElement.getAsJsonArray().get(i).getAsJsonObject());
                this.pages.add(issue);
                this.pageNumbers.add(Integer.valueOf(issue.pageNumber));
            }
            this.maxHeight = 0;
            Iterator it = this.pages.iterator();
            while (it.hasNext()) {
                Issue page = (Issue) it.next();
                // The test and the stored value both use pageHeight, so maxHeight tracks the
                // largest page height.
                if (page.pageHeight > this.maxHeight) {
                    this.maxHeight = page.pageHeight;
                }
            }
            // The cid is taken from the first page only; the size > 0 test guarantees that index 0
            // exists.
            this.issueCid = ((Issue) this.pages.get(0)).cid;
        }
        JsonObject owner = JsonUtils.getElement(jsonObject, "Owner".toLowerCase()).getAsJsonObject();
        this.ownerNickname = JsonUtils.getElement(owner, "Nickname".toLowerCase()).getAsString();
        this.ownerPhotoUrl = JsonUtils.getElement(owner, "PhotoUrl".toLowerCase()).getAsString();
        this.ownerAccountNumber = JsonUtils.getElement(owner, "EnAccountNumber".toLowerCase()).getAsString();
    }
}
