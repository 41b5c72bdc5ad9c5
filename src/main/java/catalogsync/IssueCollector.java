/*
 * Works as an RxJava function on a parsed XML response. apply walks the newspapers element, builds
 * a Newspaper from each newspaper child's attributes, and records it in the collections given to
 * the constructor. A second pass copies supplement counts and hidden supplements onto parent
 * titles found by cid. Last, it deletes this service's stored rows and inserts the whole list in
 * one database transaction. The collections are filled, not cleared, so calling apply again on the
 * same collections adds to the earlier entries.
 */
package catalogsync;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.catalog.Language;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.xml.XmlNode;
import io.reactivex.functions.Function;
import util.BundleUtils;

/**
 * Reads the catalogue response into newspapers, one per newspaper element, whose attributes carry
 * the Newspaper fields of the same names. A title is its own parent (parentCid is its cid);
 * supplements (another parentCid) are counted per parent, free ones apart, and hidden ones are kept
 * as the parent's children; titles with an issue date are the latest issues. The maps and lists
 * passed in are filled in place, and the newspaper list is returned.
 */
public final class IssueCollector implements Function {
    public final CustomCatalogXmlLoader catalogLoader;
    public final Map<String, Integer> freeSupplementCounts;
    public final Map<String, Integer> supplementCounts;
    public final List<Newspaper> newspapers;
    public final Map<String, Newspaper> newspapersByCid;
    public final Map<String, List<Newspaper>> hiddenSupplements;
    public final List<Newspaper> latestIssues;

    public IssueCollector(CustomCatalogXmlLoader catalogLoader, Map<String, Integer> freeSupplementCounts, Map<String, Integer> supplementCounts,
                          List<Newspaper> newspapers, Map<String, Newspaper> newspapersByCid, Map<String, List<Newspaper>> hiddenSupplements,
                          List<Newspaper> latestIssues) {
        this.catalogLoader = catalogLoader;
        this.freeSupplementCounts = freeSupplementCounts;
        this.supplementCounts = supplementCounts;
        this.newspapers = newspapers;
        this.newspapersByCid = newspapersByCid;
        this.hiddenSupplements = hiddenSupplements;
        this.latestIssues = latestIssues;
    }

    /**
     * A missing or empty attribute reads as 0. Any other non-integer text throws
     * NumberFormatException, which aborts apply before anything is written to the database.
     */
    private static int intValue(XmlNode node, String name) {
        String value = node.getAttribute(name);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * An empty or absent attribute gives a null date, and for issueDate that keeps the title out
     * of latestIssues. Unparseable text propagates ParseException.
     */
    private static Date dateValue(XmlNode node, String name) throws ParseException {
        String value = node.getAttribute(name);
        return TextUtils.isEmpty(value) ? null : BundleUtils.parseDate(value);
    }

    @Override
    public Object apply(Object param) throws Exception {
        XmlNode response = (XmlNode) param;
        XmlNode list = response != null ? response.getChild("newspapers") : null;
        // No response, or no newspapers child, returns the list as passed and skips the database
        // write, so the stored catalogue stays as it was.
        if (list == null) {
            return newspapers;
        }
        for (XmlNode node : list.children) {
            if (!"newspaper".equals(node.name)) {
                continue;
            }
            Newspaper newspaper = new Newspaper();
            newspaper.cid = node.getAttribute("cid");
            newspaper.title = node.getAttribute("title");
            newspaper.type = Newspaper.PublicationType.parse(node.getAttribute("type"));
            newspaper.parentCid = node.getAttribute("parentCid");
            newspaper.country = node.getAttribute("country");
            newspaper.languageIso = node.getAttribute("languageIso");
            newspaper.media = node.getAttribute("media");
            newspaper.schedule = node.getAttribute("schedule");
            // Boolean.parseBoolean treats anything but a case-insensitive "true" as false,
            // including a missing value.
            newspaper.free = Boolean.parseBoolean(node.getAttribute("free"));
            newspaper.rightToLeft = Boolean.parseBoolean(node.getAttribute("rightToLeft"));
            newspaper.hidden = Boolean.parseBoolean(node.getAttribute("hidden"));
            newspaper.languageSupported = Boolean.parseBoolean(node.getAttribute("languageSupported"));
            newspaper.issueDate = dateValue(node, "issueDate");
            newspaper.activationDate = dateValue(node, "activationDate");
            newspaper.issueVersion = intValue(node, "issueVersion");
            newspaper.layoutVersion = intValue(node, "layoutVersion");
            newspaper.previewWidth = intValue(node, "previewWidth");
            newspaper.previewHeight = intValue(node, "previewHeight");
            newspaper.serviceId = catalogLoader.service.serviceId;
            newspaper.language = new Language(newspaper.languageIso, newspaper.languageIso);

            newspapers.add(newspaper);
            // A repeated cid overwrites the earlier map entry while both copies stay in
            // newspapers, so the second pass updates only the last one.
            newspapersByCid.put(newspaper.cid, newspaper);
            if (newspaper.issueDate != null) {
                latestIssues.add(newspaper);
            }
            String parentCid = newspaper.parentCid;
            // The count for a parentCid starts at 1 the first time it is seen. For example, three
            // supplements of parent A, one of them free, give supplementCounts A=3 and
            // freeSupplementCounts A=1.
            if (newspaper.isSupplement()) {
                Integer count = supplementCounts.get(parentCid);
                supplementCounts.put(parentCid, count == null ? 1 : count + 1);
                if (newspaper.free) {
                    Integer freeCount = freeSupplementCounts.get(parentCid);
                    freeSupplementCounts.put(parentCid, freeCount == null ? 1 : freeCount + 1);
                }
                // The hidden list is created only when needed, so a parent without hidden
                // supplements gets no entry and later receives null childNewspapers.
                if (newspaper.hidden) {
                    List<Newspaper> hidden = hiddenSupplements.get(parentCid);
                    if (hidden == null) {
                        hidden = new ArrayList<>();
                        hiddenSupplements.put(parentCid, hidden);
                    }
                    hidden.add(newspaper);
                }
            }
        }
        // This runs after every element is read, so a supplement listed before its parent still
        // finds it. Counts whose parent cid is not in this response are dropped.
        for (Map.Entry<String, Integer> entry : supplementCounts.entrySet()) {
            Newspaper parent = newspapersByCid.get(entry.getKey());
            if (parent != null) {
                parent.supplementCount = entry.getValue();
                parent.childNewspapers = hiddenSupplements.get(entry.getKey());
            }
        }
        // The service's stored catalogue is replaced by the one read, in one transaction.
        SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
        try {
            db.beginTransaction();
            // The delete and the insert share the transaction, and setTransactionSuccessful is
            // reached only when both succeed. A failing insert therefore rolls back the deletion
            // too.
            catalogLoader.updater.deleteServiceData(db);
            PressReaderApp.getInstance().getCatalog().insertAll(db, newspapers);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return newspapers;
    }
}
