/*
 * Covers four article-list checks, chosen by the constructor's type and fixed in mType. The
 * constructor fills mCode and mMinCount, and getCount() and getIndex() read them back. For type 0
 * the two fields are read crosswise, so getIndex() returns 6 and getCount() returns 409. For every
 * other type, getIndex() returns mMinCount and getCount() returns mCode. hasItems() drops
 * non-article items and compares the article count with getIndex() before touching any element.
 */
package app.rules;

import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class ItemCheckRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;
    public final int mType;

    /**
     * Types 0 to 3 get fixed pairs. Any other value stores the same pair as type 0, but getIndex()
     * reads mMinCount for it, so hasItems() then needs 409 articles.
     */
    public ItemCheckRule(int type) {
        this.mType = type;
        switch (type) {
            case 0:
                this.mCode = 6;
                this.mMinCount = 409;
                return;
            case 1:
                this.mCode = 301;
                this.mMinCount = 3;
                return;
            case 2:
                this.mCode = 307;
                this.mMinCount = 2;
                return;
            case 3:
                this.mCode = 210;
                this.mMinCount = 3;
                return;
            default:
                this.mCode = 6;
                this.mMinCount = 409;
                return;
        }
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        boolean result = false;
        ArrayList<ArticleItem> list;
        switch (this.mType) {
            case 0:
                list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Type 0 needs at least six articles, and every one of the first six must lack a
                // cover image. The coverless copy is compared with getIndex(), so five coverless
                // articles plus one covered article fails.
                if (list.size() >= getIndex()) {
                    Iterable taken = CollectionsKt.take(list, getIndex());
                    ArrayList arrayList = new ArrayList();
                    for (Object next : taken) {
                        if (((ArticleItem) next).article.coverImage == null) {
                            arrayList.add(next);
                        }
                    }
                    if (arrayList.size() == getIndex()) {
                        result = true;
                    }
                    return result;
                }
                return false;
            // Types 1 and 2 only count articles, needing at least 3 and at least 2 respectively.
            case 1:
                if (((ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class)).size() >= getIndex()) {
                    result = true;
                }
                return result;
            case 2:
                if (((ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class)).size() >= getIndex()) {
                    result = true;
                }
                return result;
            // For type 3 and unknown types, the first article's lead length times 1.5 plus its
            // preview length must reach 350. For example, a lead of 60 and a preview of 260 give
            // 90 + 260 = 350.
            default:
                list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
                if (list.size() >= getIndex()) {
                    TextContent textContent = list.get(0).article.getLeadBlock(true);
                    int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                    String summaryText = list.get(0).article.getPreviewText();
                    if ((((double) length) * 1.5d) + ((double) (summaryText != null ? summaryText.length() : 0)) >= 350.0d) {
                        result = true;
                    }
                    return result;
                }
                return false;
        }
    }

    @Override
    public final int getCount() {
        // For type 0 this returns mMinCount (409), while getIndex() returns mCode.
        switch (this.mType) {
            case 0:
                return this.mMinCount;
            default:
                return this.mCode;
        }
    }

    @Override
    public final int getIndex() {
        switch (this.mType) {
            case 0:
                return this.mCode;
            default:
                return this.mMinCount;
        }
    }
}
