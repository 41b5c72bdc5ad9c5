/*
 * Runs SQLite reads and writes for the newspapers catalog, and the link tables around it for
 * groups, supplements, editions, countries, categories and recent orders. Reads go from a
 * NewspaperFilter to a WHERE clause with positional arguments (appendFilterClause), then to a
 * SELECT with any join and extra columns (queryCursor), then to Newspaper objects
 * (readNewspapers). queryNewspapers then post-processes those rows: featured de-duplication,
 * redirects, folding rows into parents and children, supplement counts, and finally applyGroups.
 * Any method given a SingleEmitter checks isCancelled between steps and returns an empty list once
 * the subscriber has disposed. Writes cover bulk inserts into the newspapers table and its country
 * and category link tables, plus favorite, order and visibility updates and per-service deletes.
 */
package app.newspapers.query;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.recyclerview.widget.g_2;

import app.catalog.CacheMeta;
import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.Newspaper;
import storage.PublicationCategoryQueries;
import app.catalog.PublicationCache;
import app.catalog.SortComparator;
import app.connection.Maybe;
import app.connection.ServiceRepository;
import app.settings2.AppConfig;
import app.di3.PressReaderApp;
import app.flow.ReaderModule;
import logging.Logger;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.ArraysKt;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Each query helper builds its clause and argument list locally, so calls keep no per-call state
 * on the instance; the four injected collaborators are only read.
 */
public final class NewspaperQueries extends DatabaseQuery {
   /**
    * Default projection used by queryCursor when filter.columns is empty; each name is prefixed
    * with "newspapers." there. Columns that readNewspapers can read but that are not listed here,
    * such as reading_allowed, media or subscribed, are absent from default queries, so those
    * Newspaper fields keep their defaults.
    */
   public static final String[] newspaperColumns = new String[]{
                  "service_id",
                  "cid",
                  "title",
                  "parent_name",
                  "rate",
                  "supplement_name",
                  "country_iso_code",
                  "title_is_free",
                  "title_is_favorite",
                  "language",
                  "parent_cid",
                  "regional_parent_cid",
                  "type",
                  "order_num",
                  "language_iso",
                  "date_latest",
                  "date_activated",
                  "preview_width",
                  "preview_height",
                  "layout_version",
                  "issue_version",
                  "expunge_version",
                  "radio_disabled",
                  "title_is_featured",
                  "featured_order_num",
                  "is_language_supported",
                  "enable_smart",
                  "is_right_to_left",
                  "schedule",
                  "alternative_name",
                  "slug",
                  "background_color"};
   /**
    * Index DDL for the newspapers table. Most of the indexed columns are the ones
    * appendFilterClause compares: cid, parent_cid, title and alternative_name in the keyword LIKE,
    * and the favorite, free and featured flags in the mode switch.
    */
   public static final String[] indexStatements = new String[]{
      "CREATE INDEX newspapers_idx_by_language_iso ON newspapers(language);",
                  "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
                  "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);",
                  "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);",
                  "CREATE INDEX newspapers_idx_by_title_is_free ON newspapers(title_is_free);",
                  "CREATE INDEX newspapers_idx_by_title_is_favorite ON newspapers(title_is_favorite);",
                  "CREATE INDEX newspapers_idx_by_rate ON newspapers(rate);",
                  "CREATE INDEX newspapers_idx_by_title ON newspapers(title);",
                  "CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured);",
                  "CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);"
               };
   public final ServiceRepository context;
   /**
    * Source of the cid-to-cid map in publications, which attachRedirects reads to point a
    * newspaper at a newer replacement.
    */
   public final PublicationCache redirects;
   /**
    * Read in appendFilterClause: when catalog.filterByVisibility is set, broad listings keep only
    * rows whose visibility column is 1.
    */
   public final AppConfig settings;
   /**
    * parseGroups turns a cursor over newspaper_group rows into CacheMeta entries; applyGroups and
    * appendFilterClause then use each entry's labels as member cids, its title, and its pageCount
    * as the minimum member count.
    */
   public final LibraryItem groupLoader;

   public NewspaperQueries(ServiceRepository context, PublicationCache redirects, AppConfig settings, LibraryItem groupLoader) {
      this.context = context;
      this.redirects = redirects;
      this.settings = settings;
      this.groupLoader = groupLoader;
   }

   /**
    * Builds an OR-list of equality tests so that a query can span several services. Null entries
    * are skipped, and an empty or all-null array yields "1=1 ", which places no restriction.
    * Example: ids {3, null, 7} with column "service_id" gives " ( service_id=3  OR service_id=7  )
    * ". Ids are Long values appended as numbers, so no arguments are bound for them.
    */
   public static String buildIdClause(Long[] ids, String column) {
      if (ids != null && ids.length > 0) {
         StringBuilder builder = new StringBuilder();
         for (Long id : ids) {
            if (id != null) {
               // A separator goes in only from the second non-null id on, so the list never starts
               // with a dangling OR.
               if (builder.length() > 0) {
                  builder.append(" OR ");
               }
               builder.append(column);
               builder.append("=");
               builder.append(id);
               builder.append(" ");
            }
         }
         // Reached empty when every id was null; control then falls through to the no-restriction
         // result.
         if (builder.length() > 0) {
            return android.support.v4.media.b_2.f(" ( ").append(builder.toString()).append(" ) ").toString();
         }
      }
      return "1=1 ";
   }

   /**
    * Flips the favorite flag for one cid within one service on the app-wide database. The result
    * is true only when at least one row matched; it is false when no database is open, when
    * nothing matched, or when the update threw, and in that last case the error is logged.
    */
   public final boolean setFavorite(String cid, Service service, boolean isFavorite) {
      ContentValues values = new ContentValues();
      values.put("title_is_favorite", Integer.valueOf(isFavorite ? 1 : 0));
      // Uses the shared app data store, not a caller-supplied handle, so this method can be called
      // from outside a write batch.
      SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
      boolean updated = false;
      if (database == null) {
         return false;
      }
      try {
         return database.update("newspapers", values, "cid=? and service_id=?",
                  new String[]{cid, String.valueOf(service.serviceId)}) > 0 ? true : updated;
      } catch (Exception e) {
         Logger.error(e);
         return false;
      }
   }

   /**
    * Runs on the caller's database handle, so it can take part in whatever batch the caller has
    * open. Failures are logged under the "newspapers" tag and swallowed, and an update that
    * matches zero rows passes silently.
    */
   public final void updateOrderNum(SQLiteDatabase db, Long serviceId, String cid, int orderNum) {
      ContentValues values = new ContentValues();
      values.put("order_num", Integer.valueOf(orderNum));
      try {
         db.update("newspapers", values, "cid=? and service_id=?", new String[]{cid, String.valueOf(serviceId)});
      } catch (Exception e) {
         Logger.Tree tree = Logger.tree;
         tree.tag("newspapers");
         tree.error(e);
      }
   }

   /**
    * Like updateOrderNum, but also sets visibility to 1. That makes the row pass the visibility
    * condition that appendFilterClause adds when catalog.filterByVisibility is on.
    */
   public final void updateVisibleOrder(SQLiteDatabase db, Long serviceId, String cid, int orderNum) {
      ContentValues values = new ContentValues();
      values.put("visibility", Integer.valueOf(1));
      values.put("order_num", Integer.valueOf(orderNum));
      try {
         db.update("newspapers", values, "cid=? and service_id=?", new String[]{cid, String.valueOf(serviceId)});
      } catch (Exception e) {
         Logger.Tree tree = Logger.tree;
         tree.tag("newspapers");
         tree.error(e);
      }
   }

   /**
    * Mutates and returns the list it is given. First, when fillCountries is set, it attaches a
    * country list to each newspaper; this runs one queryCountries call per row on a filter clone
    * narrowed to that cid. Then, when groupData is set and no single group was requested, it
    * collapses members of each newspaper_group row into one representative. Example: labels
    * {a,b,c}, pageCount 2, and a list holding a and c gives two members, so the better-ranked one
    * takes the group title, is flagged isGroup and gets the other as a child, and the other leaves
    * the list.
    */
   public final List<Newspaper> applyGroups(List<Newspaper> list, NewspaperFilter filter, SingleEmitter emitter) {
      if (filter.fillCountries) {
         for (Newspaper newspaper : list) {
            NewspaperFilter countryFilter = filter.clone();
            countryFilter.cid = newspaper.cid;
            newspaper.countries = (ArrayList) queryCountries(countryFilter);
         }
      }

      // When filter.group is set, appendFilterClause has already limited the query to that group's
      // cids, so collapsing is skipped here.
      if (filter.groupData && TextUtils.isEmpty(filter.group)) {
         if (isCancelled(emitter)) {
            return new ArrayList<>();
         }

         // Loads every group row for the filter's services; the same group name may appear once
         // per service, and each row is handled on its own.
         for (CacheMeta group : (ArrayList<CacheMeta>) (ArrayList) groupLoader.parseGroups(rawQuery(
                  android.support.v4.media.b_2.f("SELECT * FROM newspaper_group WHERE ")
                        .append(buildIdClause(filter.getServiceIds(), "newspaper_group.service_id")).toString(), null))) {
            if (isCancelled(emitter)) {
               return new ArrayList<>();
            }

            // A hash set makes each membership test constant-time while scanning the whole list
            // for every group.
            HashSet<String> groupCids = new HashSet<>(group.labels);
            ArrayList<Newspaper> members = new ArrayList<>();

            for (Newspaper newspaper : list) {
               if (isCancelled(emitter)) {
                  return new ArrayList<>();
               }

               if (groupCids.contains(newspaper.cid)) {
                  members.add(newspaper);
               }
            }

            if (isCancelled(emitter)) {
               return new ArrayList<>();
            }

            // The first member becomes the group's representative and takes the others as its items
            if (members.size() > 1 && members.size() >= group.pageCount && !members.isEmpty()) {
               // Sorting decides the representative: rows flagged matchesFilter come first, then
               // higher sort weight, then the newest issue date.
               Collections.sort(members, new FavoritesFirstComparator());
               members.get(0).title = group.title;
               members.get(0).isGroup = true;

               for (int i = 1; i < members.size(); i++) {
                  members.get(0).children.add(members.get(i));
                  // The child is taken out of the top-level list so that it is reachable only
                  // through its representative's children.
                  list.remove(members.get(i));
               }
            }
         }
      }

      return list;
   }

   /**
    * Applies only in Featured mode with a non-empty service list. It keys the rows by cid so that
    * a publication offered by several services appears once, then replaces the list contents with
    * the survivors, which loses the incoming order. Each row's orderOverride is raised by
    * weight*100, where inactive services get weights 1, 2, 3 in list order and every active
    * service gets size+1. Example: services [A inactive, B active] give A weight 1 and B weight 3,
    * so orderOverride 5 becomes 105 via A or 305 via B. orderOverride is unboxed here, so it must
    * be non-null on every row.
    */
   public final void dedupeFeatured(List<Newspaper> list, NewspaperFilter filter, SingleEmitter emitter) {
      if (NewspaperFilter.FilterMode.Featured.equals(filter.mode)) {
         List<Service> services = filter.services;
         if (services != null && !services.isEmpty()) {
            HashMap<String, Newspaper> byCid = new HashMap<>(list.size() + 5);
            int size = filter.services.size();
            int serviceWeight = 1;
            // Active services rank after all inactive ones
            int activeWeight = size + 1;

            // For an active service, a row replaces an earlier entry with the same cid only when
            // its adjusted orderOverride is strictly lower.
            for (Service service : filter.services) {
               if (service.active) {
                  for (Newspaper newspaper : list) {
                     if (isCancelled(emitter)) {
                        return;
                     }

                     if (newspaper.serviceId == service.serviceId) {
                        newspaper.orderOverride = activeWeight * 100 + newspaper.orderOverride.intValue();
                        newspaper.title = newspaper.title;
                        Newspaper existing = byCid.get(newspaper.cid);
                        if (existing != null && existing.orderOverride.intValue() <= newspaper.orderOverride.intValue()) {
                           continue;
                        }
                        byCid.put(newspaper.cid, newspaper);
                     }
                  }
                  continue;
               }

               // For an inactive service, the row is stored under its cid before the comparison,
               // so it always takes the slot regardless of what an earlier service stored.
               for (Newspaper newspaper : list) {
                  if (isCancelled(emitter)) {
                     return;
                  }

                  if (newspaper.serviceId == service.serviceId) {
                     if (isCancelled(emitter)) {
                        return;
                     }

                     byCid.put(newspaper.cid, newspaper);
                     newspaper.orderOverride = serviceWeight * 100 + newspaper.orderOverride.intValue();
                     newspaper.title = newspaper.title;
                     Newspaper existing = byCid.get(newspaper.cid);
                     if (existing != null && existing.orderOverride.intValue() <= newspaper.orderOverride.intValue()) {
                        continue;
                     }
                     byCid.put(newspaper.cid, newspaper);
                  }
               }

               // Only inactive services advance the weight; the active branch continues at the top
               // of the loop without reaching this line.
               serviceWeight++;
            }

            // Clearing and refilling keeps the caller's list instance, which queryNewspapers goes
            // on using.
            list.clear();
            list.addAll(byCid.values());
         }
      }
   }

   /**
    * Appends " AND ..." conditions to builder and pushes each bound value into args in the same
    * order as its "?" appears. Callers usually seed builder with a service clause; an empty
    * builder gets " 1=1 " so the first AND has a left side. A group restriction always applies.
    * After it, a single cid, an explicit cid list, or the general branch is chosen, and the
    * general branch holds every other condition, so a cid lookup ignores language, type, country,
    * category and mode.
    */
   public final void appendFilterClause(NewspaperFilter filter, StringBuilder builder, List<String> args) {
      if (builder.length() == 0) {
         builder.append(" 1=1 ");
      }

      if (!TextUtils.isEmpty(filter.group)) {
         ArrayList<CacheMeta> groups = (ArrayList) groupLoader.parseGroups(rawQuery(
                  android.support.v4.media.b_2.f("SELECT * FROM newspaper_group WHERE name=? AND ")
                        .append(buildIdClause(filter.getServiceIds(), "newspaper_group.service_id")).toString(),
                  new String[]{filter.group}));
         // An unknown group name makes the whole query match nothing: " AND 1!=1 " is appended and
         // the method returns before adding any other condition.
         if (groups.isEmpty()) {
            builder.append(" AND 1!=1 ");
            return;
         }

         // One placeholder per label across all matching group rows; for example, two rows with 2
         // and 3 labels give "in (?,?,?,?,?)" with five args appended in the same order.
         ArrayList<String> placeholders = new ArrayList<>();
         for (CacheMeta group : groups) {
            for (int i = 0; i < group.labels.size(); i++) {
               placeholders.add("?");
            }
            args.addAll(group.labels);
         }

         builder.append(" AND newspapers.cid in (" + TextUtils.join(",", placeholders) + ") ");
      }

      // A keyword takes precedence: with filterKeyword set, a cid or cid list is not used as an
      // exact restriction, and the keyword search in the general branch applies instead.
      if (!TextUtils.isEmpty(filter.cid) && TextUtils.isEmpty(filter.filterKeyword)) {
         // The argument is lower-cased before binding; findByCid lower-cases its cid as well.
         args.add(filter.cid.toLowerCase());
         builder.append(" AND ");
         builder.append("newspapers");
         g_2.e(builder, ".", "cid", "=?");
      } else if (!filter.cidList.isEmpty() && TextUtils.isEmpty(filter.filterKeyword)) {
         ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
         builder.append(" IN ('");
         // List values go straight into the SQL as quoted literals rather than bound args;
         // escapeQuotes doubles embedded quotes, so a cid o'x becomes 'o''x'.
         builder.append(TextUtils.join("','", escapeQuotes(filter.cidList)));
         builder.append("') ");
      } else {
         // Visibility filtering is skipped for single-cid, edition and parent lookups, so a hidden
         // publication can still be reached directly.
         if (settings.catalog.filterByVisibility && filter.cid == null && filter.parentForEditions == null && filter.parentItem == null) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "visibility");
            builder.append("=1");
         }

         if (!filter.featuredByHotSpotCidList.isEmpty()) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
            builder.append(" IN ('");
            builder.append(TextUtils.join("','", escapeQuotes(filter.featuredByHotSpotCidList)));
            builder.append("') ");
         }

         // A non-group parent item restricts the result to its supplements, read from
         // newspaper_supplement. With a keyword, the parent's own cid joins that set so that the
         // parent can match the search too.
         Newspaper parentItem = filter.parentItem;
         if (parentItem != null && !parentItem.isGroup) {
            Cursor cursor = rawQuery("SELECT cid  FROM newspaper_supplement WHERE parent_cid=?", new String[]{parentItem.cid});
            if (cursor != null) {
               HashSet<String> supplementCids = new HashSet<>();
               // The parent's cid is added before the cursor loop, so it sits in the same set as
               // the supplement cids.
               if (!TextUtils.isEmpty(filter.filterKeyword)) {
                  supplementCids.add(filter.parentItem.cid);
               }

               try {
                  while (cursor.moveToNext()) {
                     supplementCids.add(cursor.getString(0));
                  }
               } finally {
                  cursor.close();
               }

               builder.append(" AND ");
               builder.append("newspapers");
               builder.append(".");
               builder.append("cid");
               builder.append(" IN ('");
               builder.append(TextUtils.join("','", escapeQuotes(supplementCids)));
               builder.append("') ");
            }

            // Without filterSupplements or a keyword, the method stops here, so the language,
            // type, country, category and mode conditions below are not applied. queryNewspapers
            // relies on this: its first query lists every supplement, and its second query, with
            // filterSupplements set, applies the full filter to mark which ones match.
            if (!filter.filterSupplements && TextUtils.isEmpty(filter.filterKeyword)) {
               return;
            }
         }

         if (!TextUtils.isEmpty(filter.filterKeyword)) {
            // Builds a contains-pattern: keyword "Times" becomes "%times%". The same pattern is
            // bound three times, for title, alternative_name and cid. Any % or _ in the keyword
            // also acts as a LIKE wildcard.
            String pattern = String.format("%%%s%%", filter.filterKeyword.toLowerCase());
            builder.append(" AND (");
            builder.append("newspapers");
            builder.append(".");
            builder.append("title");
            builder.append(" LIKE ?");
            args.add(pattern);
            builder.append(" OR ");
            ReaderModule.appendFour(builder, "newspapers", ".", "alternative_name", " LIKE ?");
            args.add(pattern);
            builder.append(" OR ");
            builder.append("newspapers");
            g_2.e(builder, ".", "cid", " LIKE ?)");
            args.add(pattern);
         } else if (filter.skipSupplementsSelection) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
            ReaderModule.appendFour(builder, "=", "newspapers", ".", "parent_cid");
         }

         Language language = filter.language;
         if (language != null && !TextUtils.isEmpty(language.iso)) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "language_iso");
            builder.append("=?");
            // The ISO code is lower-cased before binding, as the country code is below.
            args.add(filter.language.iso.toLowerCase());
         }

         if (filter.type != null) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "type");
            builder.append("=?");
            // Compares against the enum ordinal as text, which matches how insertAll writes the
            // type column.
            args.add(String.valueOf(filter.type.ordinal()));
         }

         if (filter.country != null) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
            ReaderModule.appendFour(builder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_countries");
            g_2.e(builder, " WHERE ", "country_iso_code", "=?)");
            args.add(filter.country.isoCode.toLowerCase());
         }

         // Regions are stored in newspapers_to_categories next to categories (insertAll writes
         // both lists there), so a region filter is a category_name test on that table.
         if (filter.region != null) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
            ReaderModule.appendFour(builder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_categories");
            g_2.e(builder, " WHERE ", "category_name", "=?)");
            args.add(filter.region.name);
         }

         // Without a section, the subquery is closed by the ")" below. With a section, a GROUP
         // BY/HAVING is added first, and its arguments are bound in the order category, then
         // section.
         if (filter.category != null) {
            ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
            ReaderModule.appendFour(builder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_categories");
            g_2.e(builder, " WHERE ", "category_name", "=? ");
            args.add(filter.category.name);
            if (filter.section != null) {
               // Only newspapers that belong to both the category and the section
               ReaderModule.appendFour(builder, " OR ", "category_name", "=? ", " GROUP BY ");
               ReaderModule.appendFour(builder, "newspaper_cid", " HAVING COUNT(", "newspaper_cid", ") = 2");
               args.add(filter.section.name);
            }

            builder.append(")");
         }

         // Modes not listed here, such as the general listing, add no condition.
         switch (filter.mode) {
            case Favorites:
               ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "title_is_favorite");
               builder.append("=1");
               break;
            case Free:
               ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "title_is_free");
               builder.append("=1");
               break;
            case Recently:
               ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "cid");
               ReaderModule.appendFour(builder, " in (SELECT ", "CID", " FROM ", "my_library_recent_orders");
               builder.append(" WHERE ");
               // The service test inside the subquery uses the bare column service_id, which
               // resolves against my_library_recent_orders.
               builder.append(buildIdClause(filter.getServiceIds(), "service_id"));
               builder.append(" )");
               break;
            case Featured:
               ReaderModule.appendFour(builder, " AND ", "newspapers", ".", "title_is_featured");
               builder.append("=1");
               break;
            default:
               break;
         }
      }
   }

   /**
    * Full read pipeline: query and read rows, optionally narrow to cid/cidList, de-duplicate
    * featured rows, attach redirects, then either group same-issue duplicates (Recently) or fold
    * supplements under parents, mark matches against a parent's filter, count supplements, and
    * apply groups. The order of the returned rows comes from hash maps and is unspecified. Any
    * Throwable is logged and yields an empty list, as does cancellation, so callers cannot tell a
    * failure from an empty result.
    */
   public final List<Newspaper> queryNewspapers(NewspaperFilter filter, SingleEmitter emitter) {
      List<Newspaper> allResults = readNewspapers(queryCursor(filter, emitter), emitter);
      ArrayList<Newspaper> res = new ArrayList<>();

      try {
         // When both a cid and a cid list are given, only rows whose cid is in the list or equals
         // filter.cid are kept.
         if (filter.cid != null && !filter.cidList.isEmpty()) {
            for (Newspaper newspaper : allResults) {
               if (!filter.cidList.contains(newspaper.cid) && !newspaper.cid.equals(filter.cid)) {
                  continue;
               }
               res.add(newspaper);
            }

            allResults = res;
         }

         if (isCancelled(emitter)) {
            return new ArrayList<>();
         }

         dedupeFeatured(allResults, filter, emitter);
         // Each redirect lookup runs findByCid, which runs this same pipeline again, so a list
         // with many redirects costs one extra full query per redirected row.
         attachRedirects(allResults);
         if (isCancelled(emitter)) {
            return new ArrayList<>();
         }

         if (allResults.isEmpty()) {
            return allResults;
         }

         NewspaperFilter.FilterMode recently = NewspaperFilter.FilterMode.Recently;
         if (recently.equals(filter.mode)) {
            // Recent items are not folded by parent; repeated rows for the same cid and issue date
            // are merged instead, and the groups step is applied to what remains.
            return applyGroups(groupDuplicates(allResults), filter, emitter);
         }

         // Hiding children applies only when skipSupplements is set, in the general listing modes
         // (not Favorites, Free, Recently or Featured), and with no keyword search.
         boolean hideAssociatesWhenSelected = filter.skipSupplements
                  && NewspaperFilter.FilterMode.Favorites != filter.mode
                  && NewspaperFilter.FilterMode.Free != filter.mode
                  && recently != filter.mode
                  && NewspaperFilter.FilterMode.Featured != filter.mode
                  && TextUtils.isEmpty(filter.filterKeyword);
         HashMap<String, Newspaper> parentsCollection = new HashMap<>(allResults.size());
         HashMap<String, Newspaper> orphans = new HashMap<>();

         // Rows with a parent are held aside. A row whose parent is already collected is dropped
         // outright, and one whose parent is not yet seen goes to orphans. Any other row is keyed
         // by cid, and a later row with the same cid, for example from a second service, becomes a
         // child of the first.
         for (Newspaper node : allResults) {
            if (isCancelled(emitter)) {
               return new ArrayList<>();
            }

            if (hideAssociatesWhenSelected && node.hasParent()) {
               if (!parentsCollection.containsKey(node.parentCid)) {
                  // Orphans are keyed by their own cid, so a repeated orphan cid becomes a child
                  // of the first orphan with that cid.
                  if (orphans.containsKey(node.cid)) {
                     orphans.get(node.cid).getChildren().add(node);
                     continue;
                  }
                  orphans.put(node.cid, node);
               }
               continue;
            }

            if (parentsCollection.containsKey(node.cid)) {
               parentsCollection.get(node.cid).getChildren().add(node);
               continue;
            }
            parentsCollection.put(node.cid, node);
         }

         // Children whose parent is not in the result are shown on their own
         for (Newspaper node : orphans.values()) {
            if (isCancelled(emitter)) {
               return new ArrayList<>();
            }

            // Checked again because the parent may have been collected after its child was set
            // aside; in that case the child is dropped. Example: rows [child X of P, P] put X in
            // orphans, then P in the collection, so X is not added here.
            if (!parentsCollection.containsKey(node.parentCid)) {
               parentsCollection.put(node.cid, node);
            }
         }

         // A second query with filterSupplements set applies the whole filter to the parent's
         // supplements. Each row is then flagged matchesFilter, and both comparators use that flag
         // to rank matching rows first.
         if (filter.parentItem != null) {
            NewspaperFilter supplementFilter = filter.clone();
            supplementFilter.filterSupplements = true;
            HashSet<String> matchingCids = new HashSet<>();
            if (isCancelled(emitter)) {
               return new ArrayList<>();
            }

            for (Newspaper node : readNewspapers(queryCursor(supplementFilter, emitter), emitter)) {
               matchingCids.add(node.cid);
               if (isCancelled(emitter)) {
                  return new ArrayList<>();
               }
            }

            for (Newspaper node : allResults) {
               if (isCancelled(emitter)) {
                  return new ArrayList<>();
               }

               node.matchesFilter = matchingCids.contains(node.cid);
            }
         }

         // Hash-map order is unspecified, so callers must sort the result themselves.
         ArrayList<Newspaper> filteredNewspapers = new ArrayList<>(parentsCollection.values());
         if (isCancelled(emitter)) {
            return new ArrayList<>();
         }

         // newspaperSupplements is only an index from cid to result row, used to set
         // supplementCount from the grouped counts.
         if (!filteredNewspapers.isEmpty() && filter.addSupplementCount) {
            HashMap<String, Newspaper> newspaperSupplements = new HashMap<>(filteredNewspapers.size());
            for (Newspaper node : filteredNewspapers) {
               if (isCancelled(emitter)) {
                  return new ArrayList<>();
               }

               newspaperSupplements.put(node.cid, node);
            }

            String supplementQuery = buildServiceClause(filter.getServiceIds());
            String[] supplementsQueryArgs = null;
            // With a single result, the count query is narrowed to that one parent instead of
            // counting every parent in the services.
            if (filteredNewspapers.size() == 1) {
               supplementQuery = new StringBuilder().append(supplementQuery).append(" AND parent_cid=?").toString();
               supplementsQueryArgs = new String[1];
               supplementsQueryArgs[0] = filteredNewspapers.get(0).cid;
            }

            // The count covers distinct supplement cids per parent, so a supplement listed twice
            // for the same parent is counted once.
            Cursor supplementsCursor = rawQuery(new StringBuilder()
                     .append("SELECT  parent_cid, COUNT(DISTINCT cid) FROM newspaper_supplement WHERE ")
                     .append(supplementQuery).append(" GROUP BY ").append("parent_cid").toString(), supplementsQueryArgs);
            try {
               while (supplementsCursor.moveToNext()) {
                  if (isCancelled(emitter)) {
                     return new ArrayList<>();
                  }

                  String parentCid = supplementsCursor.getString(0);
                  if (!TextUtils.isEmpty(parentCid)) {
                     Newspaper parent = newspaperSupplements.get(parentCid);
                     // Counts for parents that are not in the result are ignored.
                     if (parent != null) {
                        parent.supplementCount = supplementsCursor.getInt(1);
                     }
                  }
               }
            } finally {
               supplementsCursor.close();
            }
         }

         return applyGroups(filteredNewspapers, filter, emitter);
      } catch (Throwable e) {
         Logger.error(e);
         return new ArrayList<>();
      }
   }

   /**
    * Assembles "SELECT cols FROM newspapers [join] WHERE services AND filter". At most one join is
    * chosen, in this priority: Recently, then a category with Order sort, then editions of
    * parentForEditions. The join's argument is added before appendFilterClause runs because its
    * "?" comes before the WHERE clause in the SQL text. Returns null, without querying, when the
    * emitter is already disposed.
    */
   public final Cursor queryCursor(NewspaperFilter filter, SingleEmitter emitter) {
      StringBuilder joins = new StringBuilder();
      StringBuilder where = new StringBuilder(buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
      ArrayList<String> args = new ArrayList<>();
      if (NewspaperFilter.FilterMode.Recently.equals(filter.mode)) {
         joins.append(" INNER JOIN my_library_recent_orders ON newspapers.cid=my_library_recent_orders.CID");
      } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
         joins.append(
            " LEFT JOIN newspapers_to_categories ON newspapers.cid=newspapers_to_categories.newspaper_cid AND newspapers.service_id=newspapers_to_categories.newspaper_service_id AND newspapers_to_categories.category_name=?"
         );
         args.add(filter.category.name);
      } else if (filter.parentForEditions != null) {
         joins.append(
            " INNER JOIN newspaper_edition ON newspapers.cid=newspaper_edition.cid AND newspapers.service_id=newspaper_edition.service_id AND newspaper_edition.parent_cid=?"
         );
         args.add(filter.parentForEditions.cid);
      }

      appendFilterClause(filter, where, args);
      StringBuilder columns = new StringBuilder();
      List<String> requestedColumns = filter.columns;
      // "COUNT(*)" is left unqualified, since prefixing it with "newspapers." would not be valid
      // SQL; countNewspapers depends on this.
      for (String column : requestedColumns.size() == 0 ? Arrays.asList(newspaperColumns) : requestedColumns) {
         if (columns.length() != 0) {
            columns.append(", ");
         }

         if ("COUNT(*)".equals(column)) {
            columns.append(column);
            continue;
         }
         columns.append("newspapers.");
         columns.append(column);
      }

      // Extra aliased columns feed readNewspapers: recently_date overrides the issue date, and
      // context_order overrides orderNum. The editions join is added for any sort, but its order
      // column only with Order sort.
      NewspaperFilter.FilterMode recently = NewspaperFilter.FilterMode.Recently;
      if (recently.equals(filter.mode)) {
         columns.append(", my_library_recent_orders.issue_date AS recently_date");
      } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
         columns.append(", newspapers_to_categories.newspaper_order AS context_order");
      } else if (filter.parentForEditions != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
         columns.append(", newspaper_edition.order_num AS context_order");
      }

      StringBuilder sql = new StringBuilder(" SELECT " + columns);
      sql.append(" FROM newspapers");
      sql.append(joins);
      sql.append(" WHERE ");
      sql.append(where);
      // In Recently mode the joined library table is also limited to the filter's services, so
      // recent orders from other services do not join in.
      if (recently.equals(filter.mode)) {
         sql.append(" AND ");
         sql.append(buildIdClause(filter.getServiceIds(), "my_library_recent_orders.service_id"));
      }

      if (isCancelled(emitter)) {
         return null;
      }
      return rawQuery(sql.toString(), args.toArray(new String[args.size()]));
   }

   /**
    * Deferred and run on the I/O scheduler. The emitter is passed down, so disposing the
    * subscription stops the work early, and the empty list delivered after disposal is not
    * delivered to the disposed observer.
    */
   public final Single<List<Newspaper>> observeNewspapers(NewspaperFilter filter) {
      Single<List<Newspaper>> single = Single.create(emitter -> emitter.onSuccess(queryNewspapers(filter, emitter)));
      return single.subscribeOn(Schedulers.io());
   }

   /**
    * Merges rows that share cid and issue date, for example the same issue ordered twice. The key
    * joins cid, a space and Date.toString(), and a null date becomes "null". The first row with a
    * key survives, later ones become its children, and the output order is unspecified.
    */
   public final List<Newspaper> groupDuplicates(List<Newspaper> list) {
      HashMap<String, Newspaper> byIssue = new HashMap<>();
      for (Newspaper newspaper : list) {
         String key = newspaper.cid + " " + newspaper.issueDate;
         Newspaper existing = byIssue.get(key);
         if (existing != null) {
            // Guards against a row with no children list before adding to it.
            if (existing.getChildren() == null) {
               existing.children = new ArrayList<>();
            }
            existing.getChildren().add(newspaper);
            continue;
         }
         byIssue.put(key, newspaper);
      }
      return new ArrayList<>(byIssue.values());
   }

   /**
    * Lists categories that have at least one newspaper passing the filter, each with a
    * distinct-newspaper count. The parent condition picks the level: with allowAnyParent and a
    * region or country, the children of that region's name or that country's ISO code; with
    * parentRequired, any subcategory; with a category, its children; otherwise top-level
    * categories. Example: getSubcategories with region "Europe" binds "Europe" to C.parent_name=?.
    */
   public final List<Category> queryCategories(NewspaperFilter filter, boolean allowAnyParent, boolean parentRequired) {
      ArrayList<Category> res = new ArrayList<>();
      String clause = buildIdClause(filter.getServiceIds(), "newspapers.service_id");
      StringBuilder sb = new StringBuilder(clause);
      ArrayList<String> args = new ArrayList<>();
      appendFilterClause(filter, sb, args);
      if (allowAnyParent && (filter.region != null || filter.country != null)) {
         sb.append(" AND C.parent_name=?");
         Category region = filter.region;
         // Region wins over country when both are set.
         args.add(region != null ? region.name : filter.country.isoCode);
      } else if (parentRequired) {
         sb.append(" AND C.parent_name IS NOT NULL");
      } else if (filter.category != null) {
         sb.append(" AND C.parent_name=?");
         args.add(filter.category.name);
      } else {
         sb.append(" AND C.parent_name is null");
      }

      // The parent argument is appended after appendFilterClause's arguments, matching its
      // placeholder's position at the end of the WHERE clause.
      Cursor cursor = rawQuery(" SELECT id, name, display_name, C.slug, C.category_order, count(distinct newspapers.cid) counter  FROM categories C INNER JOIN newspapers_to_categories NC ON C.name=NC.category_name INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE "
               + sb + " GROUP BY name", args.toArray(new String[args.size()]));
      if (cursor == null) {
         return res;
      }

      try {
         int nameIndex = cursor.getColumnIndex("name");
         int displayNameIndex = cursor.getColumnIndex("display_name");
         int countIndex = cursor.getColumnIndex("counter");
         int idIndex = cursor.getColumnIndex("id");
         int slugIndex = cursor.getColumnIndex("slug");
         int orderIndex = cursor.getColumnIndex("category_order");
         while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            String categoryName = cursor.getString(nameIndex);
            String displayName = cursor.getString(displayNameIndex);
            String categoryUrlName = cursor.getString(slugIndex);
            int categoryOrderNum = cursor.getInt(orderIndex);
            int categoryCounter = cursor.getInt(countIndex);
            Category category = new Category(id, categoryName);
            // Missing display names and slugs fall back to the category name.
            category.displayName = displayName == null ? categoryName : displayName;
            category.slug = categoryUrlName != null ? categoryUrlName : categoryName;
            category.count = categoryCounter;
            category.order = categoryOrderNum;
            res.add(category);
         }
      } catch (Exception e) {
         Logger.error(e);
      } finally {
         cursor.close();
      }

      // Strength 1 is Collator.SECONDARY, which ignores case but still separates accented letters
      // from plain ones.
      Collator col = Collator.getInstance();
      col.setStrength(1);
      Collections.sort(res, new CollatorComparator(col, 0));
      return res;
   }

   /**
    * Counts through queryCursor with the projection replaced by COUNT(*), so the same joins and
    * conditions apply. The clone keeps the caller's filter unchanged, and the null emitter means
    * the count is never cancelled. A null cursor or an empty result counts as 0.
    */
   public final int countNewspapers(NewspaperFilter filter) {
      NewspaperFilter countFilter = filter.clone();
      countFilter.columns = ArraysKt.toList(new String[]{"COUNT(*)"});
      Cursor cursor = null;
      try {
         cursor = queryCursor(countFilter, null);
         if (cursor != null && cursor.moveToNext()) {
            return cursor.getInt(0);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return 0;
   }

   /**
    * Same pattern as queryCategories, over countries: per country, the number of distinct matching
    * newspapers, sorted with a secondary-strength collator. Errors are logged and whatever was
    * collected is returned. applyGroups calls this once per newspaper when fillCountries is set.
    */
   public final List<Country> queryCountries(NewspaperFilter filter) {
      ArrayList<Country> res = new ArrayList<>();
      StringBuilder sb = new StringBuilder(buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
      ArrayList<String> args = new ArrayList<>();
      appendFilterClause(filter, sb, args);

      try {
         Cursor cursor = rawQuery(
            " SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C INNER JOIN newspapers_to_countries NC ON C.iso_code=NC.country_iso_code INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE "
               + sb
               + " GROUP BY iso_code",
            args.toArray(new String[args.size()])
         );
         if (cursor == null) {
            return res;
         }

         try {
            int isoCodeIndex = cursor.getColumnIndex("iso_code");
            int nameIndex = cursor.getColumnIndex("name");
            int countIndex = cursor.getColumnIndex("counter");
            while (cursor.moveToNext()) {
               res.add(new Country(cursor.getString(isoCodeIndex), cursor.getString(nameIndex), cursor.getInt(countIndex)));
            }
         } finally {
            cursor.close();
         }

         Collator col = Collator.getInstance();
         col.setStrength(1);
         Collections.sort(res, new SortComparator(col, 1));
      } catch (Exception e) {
         Logger.error(e);
      }

      return res;
   }

   /**
    * Groups matching newspapers by language_iso with a distinct-cid count each. Because the filter
    * clause includes the language condition, a filter that already has a language yields at most
    * that one language. Any Throwable returns the languages read so far.
    */
   public final List<Language> queryLanguages(NewspaperFilter filter) {
      ArrayList<Language> result = new ArrayList<>();
      String clause = buildServiceClause(filter.getServiceIds());
      StringBuilder sb = new StringBuilder(clause);
      ArrayList<String> args = new ArrayList<>();
      appendFilterClause(filter, sb, args);

      try {
         Cursor cursor = rawQuery(" SELECT language, language_iso, count(distinct cid) counter FROM newspapers WHERE "
                  + sb + " GROUP BY language_iso", args.toArray(new String[args.size()]));
         if (cursor != null) {
            try {
               int languageIndex = cursor.getColumnIndex("language");
               int isoIndex = cursor.getColumnIndex("language_iso");
               int countIndex = cursor.getColumnIndex("counter");
               while (cursor.moveToNext()) {
                  Object isoLanguages = Language.ISO_LANGUAGES;
                  String languageName = cursor.getString(languageIndex);
                  String isoLang = cursor.getString(isoIndex);
                  int counter = cursor.getInt(countIndex);
                  Language language = new Language(languageName, isoLang);
                  language.count = counter;
                  result.add(language);
               }
            } catch (Exception e) {
               Logger.error(e);
            } finally {
               cursor.close();
            }

            Collator col = Collator.getInstance();
            col.setStrength(1);
            Collections.sort(result, new LanguageComparator(col));
            return result;
         }
         return result;
      } catch (Throwable t) {
         return result;
      }
   }

   /**
    * Starts from the catalog's all-items filter, lower-cases the cid and requests supplement
    * counts. A null service leaves that filter's own service selection in place. The cid must be
    * non-null, and the first row of the unordered result is returned, or null when nothing
    * matched.
    */
   public final Newspaper findByCid(Service service, String cid) {
      NewspaperFilter filter = CatalogFilters.createAllFilter();
      filter.cid = cid.toLowerCase();
      filter.addSupplementCount = true;
      if (service != null) {
         filter.setService(service);
      }

      List<Newspaper> list = queryNewspapers(filter, null);
      return !list.isEmpty() ? list.get(0) : null;
   }

   /**
    * No emitter is passed to the lookup, so disposal does not interrupt it. An absent newspaper is
    * delivered as an empty Maybe rather than as an error.
    */
   public final Single<Maybe<Newspaper>> observeFind(String cid) {
      return Single.<Maybe<Newspaper>>create(emitter -> {
         Newspaper newspaper = findByCid(null, cid);
         if (newspaper != null) {
            emitter.onSuccess(Maybe.of(newspaper));
         } else {
            emitter.onSuccess(Maybe.<Newspaper>of(null));
         }
      }).subscribeOn(Schedulers.io());
   }

   /**
    * Turns each cursor row into a Newspaper. Every column is optional: a column whose
    * getColumnIndex returns -1 is skipped and its field keeps its default, which lets one reader
    * serve every projection. The cursor is always closed, including on cancellation, which returns
    * an empty list. A null cursor, as queryCursor returns when cancelled, also yields an empty
    * list.
    */
   public final List<Newspaper> readNewspapers(Cursor cursor, SingleEmitter emitter) {
      ArrayList<Newspaper> list;
      if (cursor == null) {
         list = new ArrayList<>();
      } else {
         list = new ArrayList<>(Math.min(0, cursor.getCount()));
         // Per-call caches: one Country per ISO code, cloned for each row so that later edits to
         // one row's country do not affect another row; and one Language per name/ISO pair, which
         // is shared by every row with that pair.
         HashMap<String, Country> countries = new HashMap<>();
         HashMap<String, Language> languages = new HashMap<>();

         try {
            int recentlyServiceIdIndex = cursor.getColumnIndex("recently_service_id");
            // A recently_service_id column, when present, takes precedence over service_id.
            int serviceIdIndex = recentlyServiceIdIndex < 0 ? cursor.getColumnIndex("service_id") : recentlyServiceIdIndex;
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int parentNameIndex = cursor.getColumnIndex("parent_name");
            int readingAllowedIndex = cursor.getColumnIndex("reading_allowed");
            int printingAllowedIndex = cursor.getColumnIndex("printing_allowed");
            int exportAllowedIndex = cursor.getColumnIndex("export_allowed");
            int enableSmartIndex = cursor.getColumnIndex("enable_smart");
            int backgroundColorIndex = cursor.getColumnIndex("background_color");
            int mediaIndex = cursor.getColumnIndex("media");
            int rightToLeftIndex = cursor.getColumnIndex("is_right_to_left");
            int rateIndex = cursor.getColumnIndex("rate");
            int supplementNameIndex = cursor.getColumnIndex("supplement_name");
            int scheduleIndex = cursor.getColumnIndex("schedule");
            int subscribedIndex = cursor.getColumnIndex("subscribed");
            int countryIndex = cursor.getColumnIndex("country_iso_code");
            int favoriteIndex = cursor.getColumnIndex("title_is_favorite");
            int featuredIndex = cursor.getColumnIndex("title_is_featured");
            int languageIndex = cursor.getColumnIndex("language");
            int parentCidIndex = cursor.getColumnIndex("parent_cid");
            int freeIndex = cursor.getColumnIndex("title_is_free");
            int languageSupportedIndex = cursor.getColumnIndex("is_language_supported");
            int languageIsoIndex = cursor.getColumnIndex("language_iso");
            int dateLatestIndex = cursor.getColumnIndex("date_latest");
            int recentlyDateIndex = cursor.getColumnIndex("recently_date");
            int dateActivatedIndex = cursor.getColumnIndex("date_activated");
            int previewWidthIndex = cursor.getColumnIndex("preview_width");
            int previewHeightIndex = cursor.getColumnIndex("preview_height");
            int layoutVersionIndex = cursor.getColumnIndex("layout_version");
            int expungeVersionIndex = cursor.getColumnIndex("expunge_version");
            int radioDisabledIndex = cursor.getColumnIndex("radio_disabled");
            int issueVersionIndex = cursor.getColumnIndex("issue_version");
            int typeIndex = cursor.getColumnIndex("type");
            int orderNumIndex = cursor.getColumnIndex("order_num");
            int contextOrderIndex = cursor.getColumnIndex("context_order");
            int featuredOrderIndex = cursor.getColumnIndex("featured_order_num");
            int regionalParentCidIndex = cursor.getColumnIndex("regional_parent_cid");
            int regionalParentNameIndex = cursor.getColumnIndex("regional_parent_name");
            int slugIndex = cursor.getColumnIndex("slug");

            while (cursor.moveToNext()) {
               if (isCancelled(emitter)) {
                  return new ArrayList<>();
               }

               Newspaper newspaper = new Newspaper();
               if (serviceIdIndex >= 0) {
                  newspaper.serviceId = cursor.getLong(serviceIdIndex);
               }

               if (cidIndex >= 0) {
                  newspaper.cid = cursor.getString(cidIndex);
               }

               if (titleIndex >= 0) {
                  newspaper.title = cursor.getString(titleIndex);
               }

               if (parentNameIndex >= 0) {
                  newspaper.parentName = cursor.getString(parentNameIndex);
               }

               if (readingAllowedIndex >= 0) {
                  newspaper.readingAllowed = cursor.getInt(readingAllowedIndex) != 0;
               }

               if (printingAllowedIndex >= 0) {
                  newspaper.printingAllowed = cursor.getInt(printingAllowedIndex) != 0;
               }

               if (exportAllowedIndex >= 0) {
                  newspaper.exportAllowed = cursor.getInt(exportAllowedIndex) != 0;
               }

               if (enableSmartIndex >= 0) {
                  newspaper.enableSmart = cursor.getInt(enableSmartIndex) != 0;
               }

               if (backgroundColorIndex >= 0) {
                  newspaper.backgroundColor = cursor.getInt(backgroundColorIndex);
               }

               if (mediaIndex >= 0) {
                  newspaper.media = cursor.getString(mediaIndex);
               }

               if (rightToLeftIndex >= 0) {
                  newspaper.rightToLeft = cursor.getInt(rightToLeftIndex) != 0;
               }

               if (rateIndex >= 0) {
                  newspaper.rate = cursor.getInt(rateIndex);
               }

               if (supplementNameIndex >= 0) {
                  newspaper.supplementName = cursor.getString(supplementNameIndex);
               }

               if (scheduleIndex >= 0) {
                  newspaper.schedule = cursor.getString(scheduleIndex);
               }

               if (subscribedIndex >= 0) {
                  newspaper.subscribed = cursor.getInt(subscribedIndex) != 0;
               }

               if (countryIndex >= 0) {
                  String isoCode = cursor.getString(countryIndex);
                  if (!TextUtils.isEmpty(isoCode)) {
                     Country country = countries.get(isoCode);
                     if (country == null) {
                        // A placeholder country with an empty name and count 0; real names and
                        // counts come from queryCountries.
                        country = new Country(cursor.getString(countryIndex), "", 0);
                        countries.put(isoCode, country);
                     }

                     newspaper.countryInfo = (Country) country.clone();
                     newspaper.country = cursor.getString(countryIndex);
                  }
               }

               if (favoriteIndex >= 0) {
                  newspaper.favorite = cursor.getInt(favoriteIndex) != 0;
               }

               if (featuredIndex >= 0) {
                  newspaper.featured = cursor.getInt(featuredIndex) != 0;
               }

               if (languageIndex >= 0 && languageIsoIndex >= 0) {
                  // Keyed on both values, so the same ISO code under two display names gives two
                  // Language objects.
                  String key = cursor.getString(languageIndex) + "_" + cursor.getString(languageIsoIndex);
                  Language language = languages.get(key);
                  if (language == null) {
                     language = new Language(cursor.getString(languageIndex), cursor.getString(languageIsoIndex));
                     languages.put(key, language);
                  }

                  newspaper.language = language;
               }

               if (parentCidIndex >= 0) {
                  newspaper.parentCid = cursor.getString(parentCidIndex);
               }

               if (freeIndex >= 0) {
                  newspaper.free = cursor.getInt(freeIndex) != 0;
               }

               if (languageSupportedIndex >= 0) {
                  newspaper.languageSupported = cursor.getInt(languageSupportedIndex) != 0;
               }

               if (languageIsoIndex >= 0) {
                  newspaper.languageIso = cursor.getString(languageIsoIndex);
               }

               // A stored 0 counts as absent. The library's recent-order date takes precedence
               // over the latest issue date, and both are epoch milliseconds, as insertAll writes
               // them with Date.getTime().
               if (recentlyDateIndex >= 0 && cursor.getLong(recentlyDateIndex) != 0L) {
                  newspaper.issueDate = new Date(cursor.getLong(recentlyDateIndex));
               } else if (dateLatestIndex >= 0 && cursor.getLong(dateLatestIndex) != 0L) {
                  newspaper.issueDate = new Date(cursor.getLong(dateLatestIndex));
               }

               if (dateActivatedIndex >= 0 && cursor.getLong(dateActivatedIndex) != 0L) {
                  newspaper.activationDate = new Date(cursor.getLong(dateActivatedIndex));
               }

               if (previewWidthIndex >= 0) {
                  newspaper.previewWidth = cursor.getInt(previewWidthIndex);
               }

               if (previewHeightIndex >= 0) {
                  newspaper.previewHeight = cursor.getInt(previewHeightIndex);
               }

               if (regionalParentCidIndex >= 0) {
                  newspaper.regionalParentCid = cursor.getString(regionalParentCidIndex);
               }

               if (regionalParentNameIndex >= 0) {
                  newspaper.regionalParentName = cursor.getString(regionalParentNameIndex);
               }

               if (typeIndex >= 0) {
                  // The stored value must be an ordinal of PublicationType, as insertAll writes
                  // it; any other number makes the array lookup throw and ends the read.
                  newspaper.type = Newspaper.PublicationType.values()[cursor.getInt(typeIndex)];
               }

               // The join-specific order (category or edition order) replaces the table's own
               // order_num when queryCursor selected it.
               if (contextOrderIndex > 0) {
                  newspaper.orderNum = cursor.getLong(contextOrderIndex);
               } else if (orderNumIndex >= 0) {
                  newspaper.orderNum = cursor.getLong(orderNumIndex);
               }

               if (expungeVersionIndex >= 0) {
                  newspaper.expungeVersion = cursor.getString(expungeVersionIndex);
               }

               // These integer reads are wrapped individually, so a failure is logged and the row
               // is still added with that field left at its default.
               if (layoutVersionIndex >= 0) {
                  try {
                     newspaper.layoutVersion = cursor.getInt(layoutVersionIndex);
                  } catch (Exception e) {
                     Logger.error(e);
                  }
               }

               if (radioDisabledIndex >= 0) {
                  try {
                     newspaper.radioDisabled = cursor.getInt(radioDisabledIndex);
                  } catch (Exception e) {
                     Logger.error(e);
                  }
               }

               if (issueVersionIndex >= 0) {
                  try {
                     newspaper.issueVersion = cursor.getInt(issueVersionIndex);
                  } catch (Exception e) {
                     Logger.error(e);
                  }
               }

               // Read from featured_order_num; dedupeFeatured later adds service weights to this
               // value.
               if (featuredOrderIndex >= 0) {
                  newspaper.orderOverride = cursor.getInt(featuredOrderIndex);
               }

               if (slugIndex >= 0) {
                  newspaper.slug = cursor.getString(slugIndex);
               }

               list.add(newspaper);
            }
         } finally {
            cursor.close();
         }
      }

      return list;
   }

   /**
    * Counts distinct cids over newspapers for the given services, starting from the all-items
    * filter with skipSupplementsSelection, so only rows whose cid equals their parent_cid are
    * counted. The bare service_id clause works because the query reads a single table.
    */
   public final int countDistinctCids(List<Service> services) {
      NewspaperFilter filter = CatalogFilters.createAllFilter();
      filter.services = services;
      filter.skipSupplementsSelection = true;
      ArrayList<String> args = new ArrayList<>();
      StringBuilder sb = new StringBuilder(buildServiceClause(filter.getServiceIds()));
      appendFilterClause(filter, sb, args);
      Cursor cursor = rawQuery("SELECT COUNT(DISTINCT cid) FROM newspapers WHERE " + sb.toString(),
               args.toArray(new String[args.size()]));
      int count = 0;
      if (cursor != null) {
         try {
            if (cursor.moveToFirst()) {
               count = cursor.getInt(0);
            }
         } finally {
            cursor.close();
         }
      }

      return count;
   }

   /**
    * Bulk-writes newspapers in three passes through prepared InsertHelper statements on the
    * caller's database: the main rows, then country links, then category and region links. Column
    * indexes are looked up once per helper, and each helper is closed in a finally block even when
    * an insert throws.
    */
   public final void insertAll(SQLiteDatabase db, List<Newspaper> newspapers) {
      DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "newspapers");

      try {
         int serviceIdColumn = helper.getColumnIndex("service_id");
         int cidColumn = helper.getColumnIndex("cid");
         int titleColumn = helper.getColumnIndex("title");
         int parentNameColumn = helper.getColumnIndex("parent_name");
         int readingAllowedColumn = helper.getColumnIndex("reading_allowed");
         int printingAllowedColumn = helper.getColumnIndex("printing_allowed");
         int exportAllowedColumn = helper.getColumnIndex("export_allowed");
         int enableSmartColumn = helper.getColumnIndex("enable_smart");
         int backgroundColorColumn = helper.getColumnIndex("background_color");
         int mediaColumn = helper.getColumnIndex("media");
         int rightToLeftColumn = helper.getColumnIndex("is_right_to_left");
         int rateColumn = helper.getColumnIndex("rate");
         int supplementNameColumn = helper.getColumnIndex("supplement_name");
         int scheduleColumn = helper.getColumnIndex("schedule");
         int subscribedColumn = helper.getColumnIndex("subscribed");
         int countryColumn = helper.getColumnIndex("country_iso_code");
         int freeColumn = helper.getColumnIndex("title_is_free");
         int favoriteColumn = helper.getColumnIndex("title_is_favorite");
         int featuredColumn = helper.getColumnIndex("title_is_featured");
         int languageColumn = helper.getColumnIndex("language");
         int parentCidColumn = helper.getColumnIndex("parent_cid");
         int regionalParentCidColumn = helper.getColumnIndex("regional_parent_cid");
         int regionalParentNameColumn = helper.getColumnIndex("regional_parent_name");
         int languageSupportedColumn = helper.getColumnIndex("is_language_supported");
         int languageIsoColumn = helper.getColumnIndex("language_iso");
         int previewWidthColumn = helper.getColumnIndex("preview_width");
         int previewHeightColumn = helper.getColumnIndex("preview_height");
         int dateLatestColumn = helper.getColumnIndex("date_latest");
         int dateActivatedColumn = helper.getColumnIndex("date_activated");
         int typeColumn = helper.getColumnIndex("type");
         int layoutVersionColumn = helper.getColumnIndex("layout_version");
         int expungeVersionColumn = helper.getColumnIndex("expunge_version");
         int radioDisabledColumn = helper.getColumnIndex("radio_disabled");
         int issueVersionColumn = helper.getColumnIndex("issue_version");
         int featuredOrderColumn = helper.getColumnIndex("featured_order_num");
         int alternativeNameColumn = helper.getColumnIndex("alternative_name");
         int slugColumn = helper.getColumnIndex("slug");
         int orderNumColumn = helper.getColumnIndex("order_num");

         for (Newspaper newspaper : newspapers) {
            // Each row starts from fresh bindings. Optional values below (parent name, supplement
            // name, parent cid, preview sizes of 0 or less, null dates, null orderOverride) are
            // simply not bound for that row.
            helper.prepareForInsert();
            helper.bind(serviceIdColumn, newspaper.serviceId);
            helper.bind(cidColumn, newspaper.cid);
            helper.bind(titleColumn, newspaper.title);
            helper.bind(alternativeNameColumn, newspaper.getAlternativeName());
            helper.bind(slugColumn, newspaper.getSlug());
            helper.bind(orderNumColumn, newspaper.orderNum);
            if (!TextUtils.isEmpty(newspaper.parentName)) {
               helper.bind(parentNameColumn, newspaper.parentName);
            }

            helper.bind(readingAllowedColumn, newspaper.readingAllowed);
            helper.bind(printingAllowedColumn, newspaper.printingAllowed);
            helper.bind(exportAllowedColumn, newspaper.exportAllowed);
            helper.bind(enableSmartColumn, newspaper.enableSmart);
            helper.bind(backgroundColorColumn, newspaper.backgroundColor);
            helper.bind(mediaColumn, newspaper.media);
            helper.bind(rightToLeftColumn, newspaper.rightToLeft);
            helper.bind(rateColumn, newspaper.rate);
            if (!TextUtils.isEmpty(newspaper.supplementName)) {
               helper.bind(supplementNameColumn, newspaper.supplementName);
            }

            helper.bind(scheduleColumn, newspaper.schedule);
            helper.bind(subscribedColumn, newspaper.subscribed);
            // A missing country code is written as an empty string; readNewspapers treats an empty
            // code as no country.
            helper.bind(countryColumn, newspaper.getCountryCode() == null ? "" : newspaper.getCountryCode());
            helper.bind(freeColumn, newspaper.free);
            helper.bind(favoriteColumn, newspaper.favorite);
            helper.bind(featuredColumn, newspaper.featured);
            helper.bind(regionalParentCidColumn, newspaper.regionalParentCid);
            helper.bind(regionalParentNameColumn, newspaper.regionalParentName);
            // The language column receives the display name, and readNewspapers rebuilds a
            // Language from this column and language_iso. The language must be non-null here.
            helper.bind(languageColumn, newspaper.language.displayName);
            if (!TextUtils.isEmpty(newspaper.parentCid)) {
               helper.bind(parentCidColumn, newspaper.parentCid);
            }

            helper.bind(languageSupportedColumn, newspaper.languageSupported);
            helper.bind(languageIsoColumn, newspaper.languageIso);
            int previewWidth = newspaper.previewWidth;
            if (previewWidth > 0) {
               helper.bind(previewWidthColumn, previewWidth);
            }

            int previewHeight = newspaper.previewHeight;
            if (previewHeight > 0) {
               helper.bind(previewHeightColumn, previewHeight);
            }

            Date latestIssueDate = newspaper.issueDate;
            if (latestIssueDate != null) {
               helper.bind(dateLatestColumn, latestIssueDate.getTime());
            }

            Date activationDate = newspaper.activationDate;
            if (activationDate != null) {
               helper.bind(dateActivatedColumn, activationDate.getTime());
            }

            // The type is stored as its ordinal, so the enum's constant order must stay fixed for
            // stored rows to read back correctly, and the type must be non-null.
            helper.bind(typeColumn, newspaper.type.ordinal());
            helper.bind(expungeVersionColumn, newspaper.expungeVersion);
            helper.bind(layoutVersionColumn, newspaper.layoutVersion);
            helper.bind(radioDisabledColumn, newspaper.radioDisabled);
            helper.bind(issueVersionColumn, newspaper.issueVersion);
            Integer order = newspaper.orderOverride;
            if (order != null) {
               helper.bind(featuredOrderColumn, order.intValue());
            }

            helper.execute();
         }
      } finally {
         helper.close();
      }

      Objects.requireNonNull(PressReaderApp.getInstance().getCountryQueries());
      // A newspaper with a country list gets one link row per country. One without gets a single
      // row from getCountryCode, so every newspaper has at least one link row.
      if (!newspapers.isEmpty()) {
         DatabaseUtils.InsertHelper countriesHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_countries");

         try {
            int serviceIdColumn = countriesHelper.getColumnIndex("newspaper_service_id");
            int cidColumn = countriesHelper.getColumnIndex("newspaper_cid");
            int countryColumn = countriesHelper.getColumnIndex("country_iso_code");

            for (Newspaper newspaper : newspapers) {
               ArrayList newspaperCountries = newspaper.countries;
               if (newspaperCountries != null && newspaperCountries.size() != 0) {
                  for (Country country : (ArrayList<Country>) newspaper.countries) {
                     countriesHelper.prepareForInsert();
                     countriesHelper.bind(serviceIdColumn, newspaper.serviceId);
                     countriesHelper.bind(cidColumn, newspaper.cid);
                     countriesHelper.bind(countryColumn, country.isoCode);
                     countriesHelper.execute();
                  }
                  continue;
               }

               countriesHelper.prepareForInsert();
               countriesHelper.bind(serviceIdColumn, newspaper.serviceId);
               countriesHelper.bind(cidColumn, newspaper.cid);
               countriesHelper.bind(countryColumn, newspaper.getCountryCode());
               countriesHelper.execute();
            }
         } finally {
            countriesHelper.close();
         }
      }

      // Categories and regions go into the same link table through insertCategory, which is why
      // appendFilterClause tests a region on category_name.
      PublicationCategoryQueries categoryQueries = PressReaderApp.getInstance().getPublicationCategoryQueries();
      Objects.requireNonNull(categoryQueries);
      DatabaseUtils.InsertHelper categoriesHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_categories");

      try {
         int serviceIdColumn = categoriesHelper.getColumnIndex("newspaper_service_id");
         int cidColumn = categoriesHelper.getColumnIndex("newspaper_cid");
         int categoryColumn = categoriesHelper.getColumnIndex("category_name");
         int orderColumn = categoriesHelper.getColumnIndex("newspaper_order");

         for (Newspaper newspaper : newspapers) {
            ArrayList categories = newspaper.categories;
            if (categories != null) {
               for (Category category : (ArrayList<Category>) categories) {
                  categoryQueries.insertCategory(categoriesHelper, serviceIdColumn, cidColumn, categoryColumn, orderColumn, newspaper, category);
               }
            }

            ArrayList regions = newspaper.regions;
            if (regions != null) {
               for (Category region : (ArrayList<Category>) regions) {
                  categoryQueries.insertCategory(categoriesHelper, serviceIdColumn, cidColumn, categoryColumn, orderColumn, newspaper, region);
               }
            }
         }
      } finally {
         categoriesHelper.close();
      }
   }

   /**
    * Follows redirects in PublicationCache: when a newspaper's cid maps to a different cid whose
    * newspaper exists and has a later latest-issue date, that newer newspaper is set as its
    * parent. Example: "a" maps to "b", "a" last issued in March and "b" in April, so a.parent
    * becomes b. A same-cid mapping and an empty target are skipped.
    */
   public final void attachRedirects(List<Newspaper> list) {
      if (!redirects.publications.isEmpty()) {
         for (Newspaper newspaper : list) {
            String redirectCid = (String) redirects.publications.get(newspaper.cid);
            if (!TextUtils.isEmpty(redirectCid) && !redirectCid.equals(newspaper.cid)) {
               Newspaper redirected = findByCid(null, redirectCid);
               if (redirected != null) {
                  Date redirectedDate = redirected.issueDate;
                  // A newspaper without a latest issue date counts as older than a dated target.
                  if (redirectedDate != null && (newspaper.issueDate == null || redirectedDate.after(newspaper.issueDate))) {
                     newspaper.parent = redirected;
                  }
               }
            }
         }
      }
   }

   /**
    * Uses the bare column name, so it fits queries over a single table such as newspapers or
    * newspaper_supplement, not joins where service_id exists on both sides.
    */
   public static String buildServiceClause(Long[] serviceIds) {
      return buildIdClause(serviceIds, "service_id");
   }

   // Doubles single quotes so values can be placed inside a quoted SQL list
   private static List<String> escapeQuotes(Collection<String> values) {
      ArrayList<String> escaped = new ArrayList<>(values.size());
      for (String value : values) {
         // Null entries stay null.
         escaped.add(value == null ? null : value.replace("'", "''"));
      }
      return escaped;
   }

   /**
    * Deletes only from the newspapers table. The service id is appended as a number, so no
    * argument array is needed.
    */
   public final void deleteByService(SQLiteDatabase db, long serviceId) {
      db.delete("newspapers", "service_id=" + serviceId, null);
   }

   /**
    * Passes no emitter, so the query runs to completion.
    */
   public final List<Newspaper> getNewspapers(NewspaperFilter filter) {
      return queryNewspapers(filter, null);
   }

   /**
    * Top-level categories, or children of filter.category when one is set.
    */
   public final List<Category> getCategories(NewspaperFilter filter) {
      return queryCategories(filter, false, false);
   }

   /**
    * Children of the filter's region or country, falling back as queryCategories does when neither
    * is set.
    */
   public final List<Category> getSubcategories(NewspaperFilter filter) {
      return queryCategories(filter, true, false);
   }

   /**
    * A null emitter means the call can never be cancelled; a disposed one makes every caller above
    * stop and return empty.
    */
   public final boolean isCancelled(SingleEmitter emitter) {
      return emitter != null && emitter.isDisposed();
   }

   /**
    * Ascending orderNum, which holds either the table's order_num or a context order from a join.
    */
   public static final class OrderNumComparator implements Comparator<Newspaper> {
      @Override
      public final int compare(Newspaper first, Newspaper second) {
         return Long.compare(first.orderNum, second.orderNum);
      }
   }

   /**
    * Ranks rows flagged matchesFilter first, then by higher getSortWeight, then by newer issue
    * date, with a missing date treated as the epoch. Example: with equal flags, weights 2 and 5
    * put the weight-5 row first, whatever the dates.
    */
   public static final class FavoritesFirstComparator implements Comparator<Newspaper> {
      @Override
      public final int compare(Newspaper first, Newspaper second) {
         boolean firstMatches = first.matchesFilter;
         int result;
         if (firstMatches != second.matchesFilter) {
            result = firstMatches ? -1 : 1;
         } else {
            result = Integer.valueOf(second.getSortWeight()).compareTo(Integer.valueOf(first.getSortWeight()));
            if (result == 0) {
               Date date = first.getIssueDate();
               Date firstDate = date == null ? new Date(0L) : date;
               Date secondDate = second.getIssueDate();
               result = (secondDate == null ? new Date(0L) : secondDate).compareTo(firstDate);
            }
         }
         return result;
      }
   }

   /**
    * Same as FavoritesFirstComparator, with the tie-breakers reversed: newer issue date first,
    * then higher sort weight.
    */
   public static final class DateComparator implements Comparator<Newspaper> {
      @Override
      public final int compare(Newspaper first, Newspaper second) {
         boolean firstMatches = first.matchesFilter;
         int result;
         if (firstMatches != second.matchesFilter) {
            result = firstMatches ? -1 : 1;
         } else {
            Date date = first.getIssueDate();
            Date firstDate = date == null ? new Date(0L) : date;
            Date secondDate = second.getIssueDate();
            int compareTo = (secondDate == null ? new Date(0L) : secondDate).compareTo(firstDate);
            result = compareTo == 0 ? Integer.valueOf(second.getSortWeight()).compareTo(Integer.valueOf(first.getSortWeight())) : compareTo;
         }
         return result;
      }
   }

   public static final class ConfiguredOrderComparator implements Comparator<Newspaper> {
      /**
       * The configured cid list, split on commas once when the comparator is built.
       */
      public List<String> cidOrder;

      public ConfiguredOrderComparator() {
         this.cidOrder = Arrays.asList(PressReaderApp.getInstance().getAppConfiguration().catalogSettings.cidPrivilege.split(","));
      }

      @Override
      public final int compare(Newspaper first, Newspaper second) {
         int size = this.cidOrder.size();
         int result = 0;
         if (size != 0) {
            int firstIndex = this.cidOrder.indexOf(first.cid);
            int secondIndex = this.cidOrder.indexOf(second.cid);
            if (firstIndex != secondIndex) {
               result = 1;
               if (firstIndex != -1 && (secondIndex == -1 || firstIndex >= secondIndex)) {
                  result = -1;
               }
            }
         }
         return result;
      }
   }

   /**
    * Mutable holder pairing a publication type with a count.
    */
   public static final class TypeCount {
      public Newspaper.PublicationType type;
      public int count;
   }
}
