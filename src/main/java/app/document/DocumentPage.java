/*
 * Converts one page of a document format into an IssuePage. The page number becomes the index,
 * display number and section name, and the bounds span the page's width and height from the
 * origin. Each element whose type is "Hyperlink" becomes a PageLink holding its type, URL and one
 * rectangle per area; every other element is dropped.
 */
package app.document;

import com.evsanor.pressreader.android.publications.model.Document;

import app.issue2.IssuePage;
import app.issue2.PageLink;
import app.issue2.PageRect;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class DocumentPage extends IssuePage {
    public DocumentPage(Document.Format.Page doc) {
        pageIndex = doc.getPageNumber();
        displayNumber = String.valueOf(pageIndex);
        sectionName = String.valueOf(pageIndex);
        pageNumbers = new int[] { 50, 50 };
        bounds = new PageRect(0, 0, doc.getWidth(), doc.getHeight());

        List<Document.Format.Element> elements = doc.getElements();
        // A null element list leaves links null, while a list with no hyperlinks yields an empty
        // list, so callers can see two different values for a page without links.
        if (elements != null) {
            //map elements to links
            ArrayList<Document.Format.Element> hyperlinks = new ArrayList<>();
            for (Document.Format.Element element : elements) {
                if (Intrinsics.areEqual(element.getType(), "Hyperlink")) {
                    hyperlinks.add(element);
                }
            }
            ArrayList<PageLink> pageLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hyperlinks, 10));
            for (Document.Format.Element element : hyperlinks) {
                String type = element.getType();
                String url = element.getUrl();
                List<Document.Format.Area> areas = element.getAreas();
                ArrayList<PageRect> rects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(areas, 10));
                // Area coordinates are cast to int, which drops any fractional part, so an x of
                // 10.7 becomes 10.
                for (Document.Format.Area area : areas) {
                    rects.add(new PageRect(
                            (int) area.getX(),
                            (int) area.getY(),
                            (int) area.getWidth(),
                            (int) area.getHeight()));
                }
                pageLinks.add(new PageLink(type, url, rects));
            }
            this.links = CollectionsKt.toList(pageLinks);
        } else {
            this.links = null;
        }
    }
}
