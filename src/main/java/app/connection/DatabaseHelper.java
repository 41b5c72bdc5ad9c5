/*
 * Manages the app's single SQLite database on top of SQLiteOpenHelper. For a new install it
 * creates the full schema; for an existing file it migrates step by step from the stored version
 * up to 94, and it rebuilds files older than 21. It hands out one cached writable handle and
 * purges rows tied to services that no longer exist. getWritableDatabase, reached through
 * openDatabase, is what triggers onCreate, onUpgrade or onDowngrade, so the first open can run the
 * whole migration chain. onCreate and migration case 57 both call runSchemaScripts, and case 78
 * fills a new table through populateSupplements; within this class the settings and device-id
 * provider are used only by onCreate and cases 52 and 75.
 */
package app.connection;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import bus.EventBus;
import app.db.ExpungeTable;
import app.db.schema.MyLibraryIndexSchema;
import app.flow.ReaderModule;
import app.storage2.DatabaseQueries;
import database.ReadingMapIndexes;
import schema.BundleIndexes;
import schema.CategoryIndexes;
import schema.CountryIndexes;
import schema.LatestDateIndexes;
import schema.MyLibraryUiState;
import app.newspapers.query.NewspaperQueries;
import schema.OfflineActionIndexes;
import schema.RecentOrderIndexes;
import schema.SupplementIndexes;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.db.library.MyLibraryStatsDbAdapter;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper
{
  /**
   * Supplies the preferences written in onCreate and case 75, the isDebuggable switch that gates
   * case 52, and the pushId cleared in case 75.
   */
  public final ReaderSettings settings;
  /**
   * Resolves the device id on creation when its deviceIdAlgorithm is 1, and saves it again in
   * migration case 75.
   */
  public final DeviceIdProvider dataManager;
  public final AppConfig dbConfig;

  /**
   * Serializes the calls to getWritableDatabase in openDatabase; it does not guard reads of the
   * database field or any query run on the handle.
   */
  public final Object lock = new Object();
  /**
   * Cached handle returned by openDatabase; it is reopened whenever it is null or has been closed.
   */
  public SQLiteDatabase database;

  public DatabaseHelper(Context context, ReaderSettings settings, DeviceIdProvider dataManager, AppConfig dbConfig)
  {
    // SQLiteOpenHelper compares 94 with the version stored in the file to choose onCreate,
    // onUpgrade or onDowngrade. Raising it needs a matching new case at the end of the onUpgrade
    // switch and the same schema change in onCreate. The constructor itself does not open the
    // file; that happens on the first openDatabase call.
    super(context, AppConfig.databaseName, null, 94);
    this.settings = settings;
    this.dataManager = dataManager;
    this.dbConfig = dbConfig;
  }

  // Removes rows whose service no longer exists
  public final void deleteOrphanRows()
  {
    // Returns without doing anything when the database cannot be opened, because openDatabase then
    // yields null after logging.
    SQLiteDatabase database = openDatabase();
    if (database != null)
    {
      // All deletes share one try and no transaction, so each finished delete is already committed
      // and stays. A failure on one statement skips every later delete, and the error is only
      // logged.
      try
      {
        // Each statement keeps only rows whose service id appears in services. Example: if
        // services holds ids 1 and 2, a categories row with service_id 3 is deleted. A row with a
        // NULL service id survives, because NULL NOT IN (...) is not true in SQL. The two link
        // tables that follow match on newspaper_service_id instead of service_id.
        database.execSQL("delete from categories where service_id not in (select id from services )");
        database.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
        database.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
        database.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
        database.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
        database.execSQL("delete from newspapers where service_id not in (select id from services )");
        database.execSQL("delete from bundles where service_id not in (select id from services )");
        database.execSQL("delete from countries where service_id not in (select id from services )");
        database.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
        database.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
        database.execSQL("delete from newspaper_group where service_id not in (select id from services )");
        database.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
        database.execSQL("delete from offline_actions where service_id not in (select id from services )");
        database.execSQL("delete from newspaper_edition where service_id not in (select id from services )");
      }
      catch (Exception ex)
      {
        Timber.e(ex);
      }
    }
  }

  /**
   * Runs one statement and logs, rather than throws, any SQLiteException, such as a duplicate
   * column from ALTER TABLE ADD COLUMN or a table that already exists. Each call has its own
   * catch, so one failure never stops the statements in the following calls. Timber applies a tag
   * only to the next log call, which is why the tag is set right before w.
   */
  public final void execSafely (SQLiteDatabase database, String sqlStatement)
  {
    try
    {
      database.execSQL(sqlStatement);
    }
    catch(SQLiteException exception)
    {
      Timber.Forest.tag("DataStorageHelper");
      Timber.Forest.w(exception);
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database) throws SQLiteException
  {
    // onCreate runs only for a file with no schema, including after the rebuild path at the end of
    // onUpgrade, so the flag is reset exactly in those two situations.
    ReaderModule.putBoolean(settings.prefs, "check_old_data_dir", false);

    // Device-id resolution on creation happens only when the provider's algorithm value is 1; for
    // any other value the stored id is left as it is.
    if (dataManager.deviceIdAlgorithm == 1)
    {
      dataManager.resolveDeviceId();
    }

    // SQLiteOpenHelper already runs onCreate inside its own transaction, so this one nests within
    // it. Nothing is committed until the helper ends its outer transaction after onCreate returns.
    database.beginTransaction();

    try
    {
      // Tables are created with their full column lists rather than through the migration steps. A
      // column added in a new onUpgrade case must also be written into the matching CREATE
      // statement here, or fresh installs will lack it.
      database.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,display_name TEXT,client_name TEXT not null,url TEXT not null,application_url TEXT not null,user_name TEXT not null,activation_number TEXT not null,activation_type INTEGER not null,activation_id TEXT,online_view_url TEXT,logon_name TEXT,full_name TEXT,photo_url TEXT,account_number INTEGER,user_info TEXT);");
      // The unique index on services.name makes inserting a second service with the same name fail
      // with a constraint error.
      database.execSQL("CREATE UNIQUE INDEX idx_by_name ON services(name);");
      database.execSQL("CREATE TABLE my_library_items (issue_id TEXT NOT NULL,title TEXT NOT NULL,pages_count INTEGER NOT NULL,enable_smart INTEGER NOT NULL,parent_name TEXT,country TEXT NOT NULL,language TEXT NOT NULL,state INTEGER NOT NULL,license_urls TEXT NOT NULL,current_page_number INTEGER NOT NULL,certificate TEXT,advice INTEGER,is_right_to_left INTEGER,message_id INTEGER NOT NULL,download_date TEXT,expiration_date TEXT,prevent_cleanup INTEGER,service_name TEXT NOT NULL,sound_disabled INTEGER,layout_version INTEGER,language_support INTEGER,is_opened INTEGER,is_smartflow_disabled INTEGER,is_bookmarks_restricted INTEGER,is_page_printing_disabled INTEGER,is_article_printing_disabled INTEGER,is_comments_disabled INTEGER,is_article_email_sharing_disabled INTEGER,is_diggit_disabled INTEGER,is_delicious_disabled INTEGER,is_facebook_disabled INTEGER,is_twitter_disabled INTEGER,is_livejournal_disabled INTEGER,is_wordpress_disabled INTEGER,is_evernote_disabled INTEGER,is_instapaper_disabled INTEGER,is_onenote_disabled INTEGER,is_translation_disabled INTEGER,is_translation_disabled_by_publisher INTEGER,is_copy_article_disabled INTEGER,is_vote_disabled INTEGER,enc_type INTEGER NOT NULL,is_tracked INTEGER,parent_cid TEXT,supplement_name TEXT,background_color TEXT,width INTEGER,height INTEGER,message_date INTEGER,expunge_version TEXT,sent_time INTEGER,mylibrary_type INTEGER,base_dir TEXT,schedule TEXT,disable_feature1 INTEGER,additional_raw_data TEXT,is_sample_content INTEGER,renew_error BOOLEAN);");

      database.execSQL("CREATE TABLE pages (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,page_name TEXT NOT NULL,section_name TEXT NOT NULL,width INTEGER NOT NULL,height INTEGER NOT NULL,zoom_scales TEXT NOT NULL);");
      database.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
      database.execSQL("CREATE TABLE subscriptions (id INTEGER PRIMARY KEY,service_name TEXT NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,country TEXT NOT NULL,language TEXT NOT NULL);");
      // The composite key (service_id, cid) lets the same cid exist once per service.
      database.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
      database.execSQL("CREATE TABLE bundles (service_id INTEGER NOT NULL,product_id TEXT NOT NULL,product_name TEXT NOT NULL,product_type INTEGER NOT NULL,issue_date_from TEXT NOT NULL,issue_date_to TEXT NOT NULL,is_flexible INTEGER NOT NULL,is_renewable INTEGER NOT NULL,is_renewable_in_appstore INTEGER NOT NULL,is_subscription INTEGER NOT NULL,bundle_start_date TEXT,issues_limit INTEGER NOT NULL,prepaid_issues_expired_after TEXT NOT NULL,itunes_product_id TEXT, currency TEXT, bundle_price TEXT, order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id));");
      database.execSQL("CREATE TABLE countries (service_id INTEGER NOT NULL,iso_code TEXT NOT NULL,name TEXT NOT NULL,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code));");
      database.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
      database.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
      database.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
      database.execSQL("CREATE TABLE newspapers_to_bundles (service_id INTEGER NOT NULL,cid TEXT NOT NULL,bundle_id TEXT NOT NULL,price INTEGER NOT NULL,apply_to_sections INTEGER NOT NULL,is_exclude INTEGER NOT NULL,issue_date TEXT,issue_weekdays TEXT NOT NULL);");
      database.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
      database.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
      database.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
      database.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
      database.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");

      database.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
      // newspaper_supplement and newspaper_edition key on (service_id, cid, parent_cid), so one
      // cid may appear under several parents within a service.
      database.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
      // With AUTOINCREMENT, SQLite never reuses an action_id, even after rows are deleted.
      database.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");

      database.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
      database.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
      database.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
      database.execSQL("CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
      database.execSQL("CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
      database.execSQL("CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
      database.execSQL("CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, publisher_id INTEGER);");
      database.execSQL("CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
      database.execSQL("CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
      database.execSQL("CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
      database.execSQL("CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
      database.execSQL("CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
      database.execSQL("CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");

      database.execSQL("CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
      database.execSQL("CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
      database.execSQL("CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
      database.execSQL("CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
      database.execSQL("CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
      database.execSQL("CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");

    }
    finally
    {
      database.setTransactionSuccessful();
      database.endTransaction();
    }

    // Indexes are applied only after every table exists, in a separate nested transaction; a
    // failing index statement is logged and does not stop the others.
    runSchemaScripts(database);
    String articleDatabaseTag = DatabaseHelper.class.getName();
  }

  /**
   * Gathers index statements from the schema classes into one list and runs them in list order
   * inside one transaction. Each statement has its own catch, so a failure, such as an index that
   * already exists or a table not created yet, is logged and the loop moves on. When this runs
   * from onUpgrade case 57, statements for tables created only in later cases fail this way; one
   * example is the articles index, which case 91 creates itself.
   */
  public final void runSchemaScripts(SQLiteDatabase database)
  {
    List<String> indexScripts = new ArrayList<>();
    Collections.addAll(indexScripts, NewspaperQueries.indexStatements);
    Collections.addAll(indexScripts, ReadingMapIndexes.indexStatements);
    Collections.addAll(indexScripts, MyLibraryIndexSchema.indexStatements);
    Collections.addAll(indexScripts, CategoryIndexes.indexStatements);
    Collections.addAll(indexScripts, MyLibraryUiState.indexStatements);
    Collections.addAll(indexScripts, DatabaseQueries.indexStatements);
    Collections.addAll(indexScripts, ExpungeTable.INDEX_STATEMENTS);
    Collections.addAll(indexScripts, MyLibraryStatsDbAdapter.indexStatements);
    Collections.addAll(indexScripts, BundleIndexes.indexStatements);
    Collections.addAll(indexScripts, CountryIndexes.indexStatements);
    Collections.addAll(indexScripts, RecentOrderIndexes.indexStatements);
    Collections.addAll(indexScripts, LatestDateIndexes.indexStatements);
    Collections.addAll(indexScripts, OfflineActionIndexes.indexStatements);
    Collections.addAll(indexScripts, SupplementIndexes.indexStatements);
    // This index makes (article_id, collection_id) unique, so inserting the same pair a second
    // time fails.
    Collections.addAll(indexScripts, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");

    // When reached from onCreate or onUpgrade, this transaction nests inside the helper's own
    // transaction.
    database.beginTransaction();
    try
    {
      for (String indexScript : indexScripts)
      {
        try
        {
          database.execSQL(indexScript);
        }
        catch (SQLiteException exception)
        {
          Timber.e(exception);
        }
      }
    }
    finally
    {
      // No statement error escapes the loop, so marking success here commits every index that did
      // get created, even when others failed.
      database.setTransactionSuccessful();
      database.endTransaction();
    }
  }

  /** The shared handle, opened on first use; null when it cannot be opened. */
  public final SQLiteDatabase getDatabase()
  {
    return openDatabase();
  }

  public final SQLiteDatabase openDatabase()
  {
    // The handle is checked before the lock is taken; the lock only keeps two callers from opening
    // at the same time. For a second caller, getWritableDatabase returns the helper's already-open
    // database instead of opening another.
    if ((this.database == null) || (!this.database.isOpen()))
    {
      synchronized (this.lock)
      {
        try
        {
          // The first call can run onCreate, onUpgrade or onDowngrade synchronously on the calling
          // thread, so it may take as long as the whole migration chain.
          this.database = getWritableDatabase();
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
          // Null tells the caller the open failed. The field keeps its previous value, so the next
          // call tries again.
          return null;
        }
      }
    }

    return this.database;
  }


  @Override
  public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade. After this
    // logs, the helper records newVersion and leaves every table and row as it is.
    Timber.Forest.tag("DataStorageHelper");
    Timber.Forest.e(String.format("onDowngrade invoked.  OldVersion=%s newVersion=%s", oldVersion, newVersion));
  }


  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLiteException
  {
    Timber.Forest.tag(DatabaseHelper.class.getName());
    Timber.Forest.i("Updating database from version " + oldVersion + " to " + newVersion);

    // No case has a break until 93, so execution enters at the case equal to oldVersion and falls
    // through every later case in order. Example: a stored version of 89 adds
    // newspapers.visibility, then runs cases 90, 91, 92 and 93 and stops at the break. A version
    // below 21 matches no case and skips the switch. onUpgrade runs only when the stored version
    // is below 94, so no higher value arrives here.
    switch (oldVersion)
    {
      case 21:
        // Steps without a try, like this one, let an SQLiteException escape onUpgrade. The helper
        // then rolls back the whole upgrade and getWritableDatabase throws, which openDatabase
        // turns into null.
        db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
        oldVersion++;

      case 22:
        db.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
        oldVersion++;

      case 23:
        db.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
        db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
        oldVersion++;

      case 24:
        db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
        oldVersion++;

      case 25:
        db.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
        oldVersion++;

      case 26:
        db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
        oldVersion++;

      // Versions 27 and 28 need no schema change; these steps only advance the counter.
      case 27:
        oldVersion++;

      case 28:
        oldVersion++;

      case 29:
        db.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
        oldVersion++;

      case 30:
        db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
        oldVersion++;

      case 31:
        // Both ALTERs share one try, so a failure on the first skips the second; either failure is
        // only logged.
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
          db.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 32:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 33:
        try
        {
          db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 34:
        db.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
        oldVersion++;

      case 35:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 36:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 37:
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 38:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 39:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 40:
        try
        {
          // Drops newspapers with all its rows and recreates it with the full current column list.
          // On a database that passed through this step, every later ALTER TABLE newspapers ADD
          // COLUMN hits an existing column and relies on its catch or on execSafely.
          db.execSQL("DROP TABLE IF EXISTS newspapers");
          db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 41:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 42:
        try
        {
          // Each flag column comes from the same template. For example, the first call expands to
          // ALTER TABLE my_library_items ADD COLUMN is_bookmarks_restricted INTEGER. A failure on
          // any one ALTER skips the rest of this block.
          String formatStringTemplate = "ALTER TABLE %s ADD COLUMN %s INTEGER";
          String addTable = "my_library_items";
          db.execSQL(String.format(formatStringTemplate, addTable, "is_bookmarks_restricted"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_page_printing_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_article_printing_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_comments_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_article_email_sharing_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_diggit_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_delicious_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_facebook_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_twitter_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_livejournal_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_wordpress_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_evernote_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_instapaper_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_translation_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_copy_article_disabled"));
          db.execSQL(String.format(formatStringTemplate, addTable, "is_vote_disabled"));
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 43:
        // Version 43 changes nothing and only advances the counter.
        oldVersion++;
      case 44:
        try
        {
          db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 45:
        try
        {
          // Existing rows receive 2 for enc_type through the DEFAULT clause; onCreate declares the
          // column NOT NULL with no default, so inserts on a fresh install must supply it.
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 46:
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
          db.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 47:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 48:
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
          db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 49:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 50:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 51:
        try
        {
          // These columns were already attempted in cases 47 to 50. On a database that came
          // through those cases, the first ALTER fails with a duplicate column and the remaining
          // ones in this block are skipped.
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
          db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
          db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }

      case 52:
        // Only debuggable builds rerun these additions. execSafely lets each ALTER fail on its
        // own, so columns already present are skipped one by one and missing ones are still added.
        if(settings.isDebuggable)
        {
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
          execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
          execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
          execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
        }
        oldVersion++;

      case 53:
        try
        {
          // Dropping and recreating my_library_recent_orders discards any rows stored there
          // before.
          db.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
          db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 54:
        try
        {
          // Both category tables are recreated empty with their current columns, so their earlier
          // rows are lost.
          db.execSQL("DROP TABLE IF EXISTS categories");
          db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
          db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
          db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 55:
        // This ALTER has no catch, so a duplicate message_date column aborts the upgrade.
        db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
        oldVersion++;

      case 56:
        try
        {
          db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
          db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 57:
        // Creates the indexes whose tables exist at this step; statements for tables that later
        // cases create fail here and are only logged.
        runSchemaScripts(db);
        oldVersion++;
      case 58:
        try
        {
          db.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 59:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 60:
        // Each of the four columns goes through its own execSafely call, so every one is attempted
        // even when an earlier one already exists.
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
        oldVersion++;

      case 61:
        execSafely(db, "ALTER TABLE services ADD COLUMN logon_name TEXT");
        execSafely(db, "ALTER TABLE services ADD COLUMN full_name TEXT");
        oldVersion++;

      case 62:
        try
        {
          db.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 63:
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
          // The index is created only if the ALTER succeeds, because both statements share one
          // try.
          db.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
        
      case 64:
        try
        {
          db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
          // Runs the first entry of ExpungeTable.INDEX_STATEMENTS right after the table exists. An
          // empty array would throw ArrayIndexOutOfBoundsException, which this catch does not
          // handle.
          db.execSQL(ExpungeTable.INDEX_STATEMENTS[0]);
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 65:
        try
        {
          db.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 66:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 67:
        try
        {
          // Separate try blocks mean a failure on the recent-orders index does not stop creation
          // of newspapers_latest_date and its index.
          db.execSQL(RecentOrderIndexes.indexStatements[0]);
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }

        try
        {
          db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
          db.execSQL(LatestDateIndexes.indexStatements[0]);
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 68:
        // Existing bundles and newspapers rows receive each column's DEFAULT value; is_tracked and
        // order_num stay NULL.
        execSafely(db, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
        execSafely(db, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
        execSafely(db, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");

        execSafely(db, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");

        execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");
        oldVersion++;
      
      case 69:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 70:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 71:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 72:
        try
        {
          db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
        }
        catch (SQLException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 73:
        db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
        db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
        oldVersion++;
      case 74:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
        
      case 75:
          // Clears the push id both in memory and in stored preferences, then has the provider
          // save its device id; no SQL runs in this step. apply writes the preference
          // asynchronously.
          this.settings.pushId = null;
          this.settings.prefs.edit().putString("push_id", null).apply();
          this.dataManager.saveDeviceId();
          oldVersion++;
      case 76:
          try
          {
            // Case 78 tries display_name and alternative_name again. Because 76 and 77 fall
            // through into 78, the second attempt fails with a duplicate column and is logged.
            db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
          }
          catch (SQLiteException ex)
          {
            Timber.e(ex);
          }
          oldVersion++;
        
      case 77:
          try
          {
            db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
            db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
          }
          catch (SQLiteException ex)
          {
            Timber.e(ex);
          }
          oldVersion++;
      case 78:
          try
          {
            db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            String[] supplementIndexStatements = SupplementIndexes.indexStatements;
            // Runs only the first three supplement index statements, so the array must hold at
            // least three; an ArrayIndexOutOfBoundsException is not caught here. If CREATE TABLE
            // fails, the indexes and the copy are skipped.
            for (int index = 0; index < 3; index++)
            {
              db.execSQL(supplementIndexStatements[index]);
            }
            // Fills the newly created, empty table from the newspapers rows already stored.
            populateSupplements(db);
          }
          catch (SQLiteException ex)
          {
            Timber.e(ex);
          }
          
          try
          {
            db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
          }
          catch (SQLiteException ex)
          {
            Timber.e(ex);
          }
          
          try
          {
            db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
            db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
          }
          catch (SQLiteException ex)
          {
            Timber.e(ex);
          }
          oldVersion++;
      
      case 79:
        try
        {
          db.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      
      case 80:
        // Version 80 needs no change and only advances the counter.
        oldVersion++;
      case 81:
        try
        {
          db.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;

      case 82:
        try
        {
          db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");

        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 83:
        try
        {
          // Databases that recreated categories in case 54 already have id, slug and
          // category_order. The ALTERs in cases 83 to 85 then fail with duplicate columns and are
          // logged.
          db.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
        
      case 84:
        execSafely(db, "ALTER TABLE categories ADD COLUMN slug TEXT");
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN slug TEXT"); 
        oldVersion++;
        
      case 85:
        execSafely(db, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
        execSafely(db, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
        oldVersion++;

      case 86:        
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
        
      case 87:
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        try
        {
          // When case 86 already ran, this second attempt at disable_feature1 fails and is logged;
          // the two columns have separate try blocks so additional_raw_data is unaffected.
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 88:
        try
        {
          db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");

        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 89:
        execSafely(db, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
        oldVersion++;
      
      case 90:
        execSafely(db,"CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
        execSafely(db,"CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
        oldVersion++;
      
      case 91:
        execSafely(db,"CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
        execSafely(db,"CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
      
      case 92:
        // Each book table, index and column goes through execSafely, so one that already exists
        // does not block the rest of this step.
        execSafely(db,"CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
        execSafely(db,"CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
        execSafely(db,"CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
        execSafely(db,"CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, publisher_id INTEGER);");
        execSafely(db,"CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
        execSafely(db,"CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
        execSafely(db,"CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
        execSafely(db,"CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
        execSafely(db,"CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
        execSafely(db,"CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
        execSafely(db,"CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
        execSafely(db,"CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
        execSafely(db,"CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
        execSafely(db,"CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
        execSafely(db,"ALTER TABLE my_library_items ADD COLUMN is_sample_content INTEGER");
        execSafely(db,"CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
        execSafely(db,"CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
        try
        {
          db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled_by_publisher INTEGER");
        }
        catch (SQLiteException ex)
        {
          Timber.e(ex);
        }
        oldVersion++;
      case 93:
        try
        {
          // execSafely already catches SQLiteException, so the surrounding catch is reached only
          // by other SQLException types.
          execSafely(db,"ALTER TABLE my_library_items ADD COLUMN renew_error BOOLEAN");
        }catch (SQLException ex){
          ex.printStackTrace();
        }
        oldVersion++;
        // The break ends the fall-through; a new migration step belongs after this case, with the
        // break moved to its end.
        break;
    }

    // Versions older than 21 are not migrated: all tables are dropped and recreated
    if (oldVersion > 21)
    {
      // Every path through the switch leaves oldVersion above 21, so only a stored version below
      // 21, which matched no case, reaches the rebuild below.
      return;
    }

    Timber.Forest.tag(DatabaseHelper.class.getName());
    Timber.Forest.w("Updating database from version " + oldVersion + " to " + newVersion + " which will destroy all old data");
    // onCreate's CREATE TABLE statements throw when a table already exists, so each table that can
    // exist in a file this old has to be in this drop list. All of this runs inside the helper's
    // upgrade transaction.
    db.execSQL("DROP TABLE IF EXISTS services");
    db.execSQL("DROP TABLE IF EXISTS my_library_items");
    db.execSQL("DROP TABLE IF EXISTS pages");
    db.execSQL("DROP TABLE IF EXISTS expunges");
    db.execSQL("DROP TABLE IF EXISTS subscriptions");
    db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
    db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
    db.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
    db.execSQL("DROP TABLE IF EXISTS countries");
    db.execSQL("DROP TABLE IF EXISTS categories");
    db.execSQL("DROP TABLE IF EXISTS bundles");
    db.execSQL("DROP TABLE IF EXISTS newspapers");
    db.execSQL("DROP TABLE IF EXISTS newspaper_radio");
    db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
    db.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
    db.execSQL("DROP TABLE IF EXISTS offline_actions");
    // As on a fresh install, onCreate also resets the preference flag, may resolve the device id
    // and applies every index.
    onCreate(db);
  }
  
  /**
   * Copies every newspapers row whose parent_cid differs from its cid into newspaper_supplement as
   * (service_id, cid, parent_cid). Example: rows (3, "B", "A") and (3, "A", "A") produce one
   * supplement row, (3, "B", "A"). A row whose parent_cid is NULL is also skipped, because NULL !=
   * cid is not true in SQL.
   */
  public static void populateSupplements(SQLiteDatabase db)
  {
    // If anything throws, endTransaction runs without setTransactionSuccessful and the copy is
    // rolled back.
    db.beginTransaction();
    try
    {
      // The cursor is closed by try-with-resources. Its column order, cid, parent_cid and
      // service_id, matches getString(0), getString(1) and getLong(2) below.
      try (Cursor supplementCursor = db.rawQuery("SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid", null))
      {
        if(supplementCursor != null)
        {
          // Target column positions are looked up once by name before the loop, so the table's
          // declared column order does not matter.
          DatabaseUtils.InsertHelper newspaperSupplementInsertHelper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
          final int newspaperSupplementServiceIdPosition =  newspaperSupplementInsertHelper.getColumnIndex("service_id");
          final int newspaperSupplementParentCidPosition =  newspaperSupplementInsertHelper.getColumnIndex("parent_cid");
          final int newspaperSupplementCidPosition =  newspaperSupplementInsertHelper.getColumnIndex("cid");
          while(supplementCursor.moveToNext())
          {
            try
            {
              // Each row gets one insert: prepareForInsert starts a fresh set of bindings, then
              // the three values are bound and executed. newspapers keys on (service_id, cid), so
              // copied rows cannot collide on the supplement key.
              newspaperSupplementInsertHelper.prepareForInsert();
              newspaperSupplementInsertHelper.bind(newspaperSupplementCidPosition, supplementCursor.getString(0));
              newspaperSupplementInsertHelper.bind(newspaperSupplementParentCidPosition, supplementCursor.getString(1));
              newspaperSupplementInsertHelper.bind(newspaperSupplementServiceIdPosition, supplementCursor.getLong(2));
              newspaperSupplementInsertHelper.execute();
            }
            finally
            {
              newspaperSupplementInsertHelper.close();
            }
          }
        }
      }
      // Reached only when every row was copied without an exception, which commits the whole copy
      // at once.
      db.setTransactionSuccessful();
    }
    finally 
    {
      db.endTransaction();
    }
  }
}
