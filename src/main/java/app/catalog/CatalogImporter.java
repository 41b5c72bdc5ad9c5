/*
 * Turns a parsed custom catalogue XML tree into in-memory sections, categories and publications,
 * then rewrites the catalogue service's rows in the database. apply fills the maps and list passed
 * to the constructor, which the caller keeps, and returns that same allPublications list. Parsing
 * walks the catalogueView children by name and gives each publication cid a first-seen order
 * number in allPublicationOrder. Persisting then runs in one transaction: the service's old data
 * is cleared, sections are stored as categories first, custom categories are numbered after them,
 * and each publication gets its visible order, supplements, category links and editions.
 */
package app.catalog;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.di3.PressReaderApp;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import logging.Logger;
import storage.CategoryQueries;
import storage.EditionQueries;
import app.newspapers.query.NewspaperQueries;
import storage.PublicationCategoryQueries;
import storage.SupplementQueries;
import kotlin.text.StringsKt;
import app.xml.XmlNode;

public final class CatalogImporter implements Function
{
    public CatalogImporter(HashMap categories, HashMap allSections, CustomCatalogXmlLoader catalogLoader, List allPublications, Category virtualParentForCustomCategory, HashMap publicationOrder)
    {
        this.allCategories = categories;
        this.allSections = allSections;
        this.catalogLoader = catalogLoader;
        this.allPublications = allPublications;
        this.virtualParentForCustomCategory = virtualParentForCustomCategory;
        this.allPublicationOrder = publicationOrder;
    }

    public final HashMap allCategories;
    public final HashMap allSections;
    public final CustomCatalogXmlLoader catalogLoader;
    public final List allPublications;
    public final Category virtualParentForCustomCategory;
    /**
     * Maps a publication cid to its display order; a new cid gets the map's size at insertion, so
     * numbers run 0, 1, 2 in first-seen order across sections and then details.
     */
    public final HashMap allPublicationOrder;

    // Splits a comma separated value and drops empty entries.
    private static ArrayList<String> splitNonEmpty(String value)
    {
        ArrayList<String> parts = new ArrayList<>();
        // Kotlin's split with a limit of 0 means no limit, so ",a,,b" splits into "", "a", "", "b"
        // before the filter leaves only a and b.
        for(String part : StringsKt.split(value, new String[]{","}, false, 0))
        {
            if(part.length() != 0)
            {
                parts.add(part);
            }
        }
        return parts;
    }

    @Override
    public Object apply(Object param)
    {
        // The parameter is the parsed XML root; a null root skips parsing, but the database step
        // below still runs with whatever the shared maps already hold.
        XmlNode root = (XmlNode) param;
        HashMap allCategories = this.allCategories;
        HashMap allSections = this.allSections;

        // order numbers custom categories from 1 in document order, while sectionNum numbers
        // sections from 0.
        int order = 0;
        int sectionNum = 0;
        if(root != null)
        {
            XmlNode catalogueView = root.findChild("catalogueView");
            List<XmlNode> catalogueNodes = catalogueView != null ? catalogueView.children : null;
            // A missing catalogueView, or one without children, gives an empty loop instead of a
            // null dereference.
            for(XmlNode section : (catalogueNodes != null ? catalogueNodes : Collections.<XmlNode>emptyList()))
            {
                // Unnamed nodes are skipped here, and names other than the three cases below fall
                // through the switch untouched.
                if(section.name == null)
                {
                    continue;
                }
                switch(section.name)
                {
                    case "sections":
                        for(XmlNode xmlNode : section.children) {
                            String title = xmlNode.findNode("title").text;
                            // Section content is split without dropping empty entries, so "a,,b"
                            // yields three ids, one of them empty.
                            List<String> publicationIds = StringsKt.split(xmlNode.findNode("content").text, new String[]{","}, false, 0);
                            CatalogSection catalogSection = new CatalogSection(title, title, sectionNum++, publicationIds);
                            // Keyed by title, so a later section with the same title replaces the
                            // earlier one in the map.
                            allSections.put(title, catalogSection);

                            // Unseen ids are gathered first and then numbered; with the map
                            // already holding 2 cids, unseen x then y get 2 and 3.
                            ArrayList<String> newIds = new ArrayList<>();
                            for (String id : publicationIds) {
                                if (!this.allPublicationOrder.containsKey(id)) {
                                    newIds.add(id);
                                }
                            }

                            for (String cid : newIds) {
                                int size = this.allPublicationOrder.size();
                                this.allPublicationOrder.put(cid, size);
                            }
                        }
                        break;
                    case "categories":
                        for(XmlNode categoryNode : section.children) {
                            String categoryTitle = categoryNode.findNode("title").text;
                            String categoryId = categoryNode.findNode("id").text;
                            Category cat = new Category(categoryId, categoryTitle);
                            // Pre-increment makes the first category's order 1, not 0.
                            cat.setOrder(++order);
                            // The serviceId field holds the owning service id, not a sync
                            // time, and getServiceName in Newspaper looks it up by that id.
                            cat.serviceId = catalogLoader.service.serviceId;
                            cat.setParent(virtualParentForCustomCategory);
                            allCategories.put(categoryId, cat);
                        }
                        break;
                    case "details":
                        for(XmlNode publicationNode : section.children) {
                            String cid = publicationNode.findNode("maincid").text;
                            // A cid already numbered by a section keeps that number, so section
                            // order wins over details order.
                            if (!this.allPublicationOrder.containsKey(cid)) {
                                int size = this.allPublicationOrder.size();
                                this.allPublicationOrder.put(cid, size);
                            }

                            // Categories, supplements and editions are comma lists with empty
                            // entries dropped; tag and night_edition are taken as plain text.
                            CustomCatalogXmlLoader.Publication publication = new CustomCatalogXmlLoader.Publication(cid, publicationNode.findNode("tag").text, splitNonEmpty(publicationNode.findNode("categories").text), splitNonEmpty(publicationNode.findNode("supplements").text), splitNonEmpty(publicationNode.findNode("editions").text), publicationNode.findNode("night_edition").text);
                            allPublications.add(publication);
                        }
                        break;
                }
            }

            // Released only after every child has been read; no node is touched after this.
            root.release();
        }

            // This step runs whether or not the XML root was present.
            SQLiteDatabase db = PressReaderApp.getInstance().dataStore.getDatabase();
            PublicationCategoryQueries queries = PressReaderApp.getInstance().getPublicationCategoryQueries();

            try
            {
                db.beginTransaction();

                // Clearing first makes the import a full replacement of this service's rows rather
                // than a merge.
                this.catalogLoader.clearServiceData(db);

                for(CatalogSection section : (Iterable<CatalogSection>) this.allSections.values())
                {
                    // Each section is stored as a category named by its title, using its section
                    // index as the category order.
                    Category cat = new Category(section.name, section.name);
                    cat.serviceId = this.catalogLoader.service.serviceId;
                    CategoryQueries.insert(db, cat, section.index);

                    int sectionOrder = 0;
                    for(String cid : section.publicationIds)
                    {
                        // Publications keep their listing position in the section, 0, 1, 2, as
                        // their row order.
                        queries.addPublication(db, this.catalogLoader.service.serviceId, section.name, sectionOrder++, cid);
                    }
                }

                for(Category CatalogCategory : (Iterable<Category>) this.allCategories.values())
                {
                    // Custom categories are offset by the section count so they sort after
                    // sections: with 3 sections (0 to 2), categories ordered 1 and 2 are stored as
                    // 4 and 5.
                    CategoryQueries.insert(db, CatalogCategory, CatalogCategory.getOrder() + this.allSections.values().size());
                }

                NewspaperQueries catalogQueries = PressReaderApp.getInstance().getCatalog();

                for(CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) this.allPublications)
                {
                    Long serviceId = this.catalogLoader.service.serviceId;
                    String publicationCid = publication.cid;
                    // Every parsed details cid was numbered during parsing; MAX_VALUE covers
                    // entries the caller put in allPublications beforehand and places them last.
                    Number visibleOrder = (Integer) this.allPublicationOrder.get(publication.cid);
                    if (visibleOrder == null) {
                        visibleOrder = Integer.MAX_VALUE;
                    }
                    int publicationOrder = visibleOrder.intValue();
                    catalogQueries.updateVisibleOrder(db, serviceId, publicationCid, publicationOrder);

                    int supplementIndex = 0;

                    for(String supplement : publication.supplements)
                    {
                        // Indexes restart at 0 for each publication; the negative check is
                        // Kotlin's guard for an int counter wrapping past Integer.MAX_VALUE.
                        int index = supplementIndex++;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }

                        catalogQueries.updateOrderNum(db, this.catalogLoader.service.serviceId, supplement, index);
                        SupplementQueries.add(db, this.catalogLoader.service.serviceId, publication.cid, supplement);
                    }

                    for(String categoryId : publication.categories)
                    {
                        // A category id not in allCategories is linked under an empty name with
                        // order 0 instead of failing.
                        Category c = (Category) this.allCategories.get(categoryId);
                        String categoryName = c != null ? c.getName() : null;
                        if (categoryName == null) {
                            categoryName = "";
                        }

                        queries.addPublication(db, this.catalogLoader.service.serviceId, categoryName, c!=null ? c.getOrder() : 0, publication.cid);
                    }

                    int editionIndex = 0;

                    for(String edition : publication.editions)
                    {
                        // Editions are numbered from 0 per publication, in the order the XML lists
                        // them.
                        int index = editionIndex++;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }

                        EditionQueries.Companion.add(db, this.catalogLoader.service.serviceId, edition, publication.cid, index);
                    }
                }

                // Only reached when no write threw; without it, endTransaction rolls back every
                // write including the clear.
                db.setTransactionSuccessful();
            }
            catch(Exception ex) {
                // The exception is logged at debug level and not rethrown, so the old rows survive
                // and the caller still gets the parsed list.
                Logger.INSTANCE.debug(ex);
            } finally
            {
                // Always ends the transaction, committing or rolling back depending on whether it
                // was marked successful.
                db.endTransaction();
            }

          return allPublications;
        }
}
