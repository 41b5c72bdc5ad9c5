/*
 * Local full-text search store for downloaded issues, built on SQLite FTS4 virtual tables. The
 * constructor opens the database and creates any of the four tables that are missing: article
 * text, suggestion text, search history, and an fts4aux term index over suggestions. `indexIssue`
 * walks an issue's pages and calls `indexArticle`, which writes one article row plus a suggestions
 * row with the same rowid. `removeIssue` deletes both kinds of row by using that shared id.
 * `queryRows` and the loaders read these tables, and `querySuggestions` runs SuggestionLoader on
 * the io scheduler.
 */
package search2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.connection.DatabaseHelper;

import app.download2.Issue;

import app.issue2.Article;
import app.issue2.IssueContents;
import app.connection.IssueInfo;
import app.issue2.IssuePage;
import app.issue2.TextContent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import logging.Logger;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

@SuppressWarnings({"StringConcatenationMissingWhitespace", "StringConcatenationInsideStringBufferAppend", "ConstantConditions"})
public final class SearchDatabase {

    public final SQLiteDatabase database;

    public boolean isPremium;

    public SearchDatabase(DatabaseHelper helper) {
        this.database = helper.openDatabase();
        final HashSet<String> tables = new HashSet<>();
        // A limit of -1 lets `queryRows` return every table name.
        List<HashMap<String, String>> rows = queryRows("SELECT name FROM sqlite_master WHERE type = 'table'", -1);
        for (HashMap<String, String> row : rows)
            tables.add(row.get("name"));
        if (!tables.contains("full_text_search"))
            database.execSQL("CREATE VIRTUAL TABLE full_text_search " +
                    "USING FTS4 (" +
                    "issue_id TEXT NOT NULL," +
                    "issue_title TEXT NOT NULL," +
                    "issue_publish_date TEXT NOT NULL," +
                    "language_code TEXT," +
                    "article_id TEXT NOT NULL," +
                    "article_title TEXT," +
                    "article_subtitle TEXT," +
                    "article_annotation TEXT," +
                    "article_text TEXT, " +
                    "tokenize=porter" +
                    ");");
        if (!tables.contains("suggestions"))
            database.execSQL("CREATE VIRTUAL TABLE suggestions " +
                    "USING FTS4 (" +
                    "article_title TEXT," +
                    "article_text TEXT, " +
                    "tokenize=simple);");
        if (!tables.contains("full_text_search_history"))
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_history " +
                    "USING FTS4 (" +
                    "history_text TEXT," +
                    " history_time LONG);");

        if (!tables.contains("full_text_search_index"))
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
    }

    // Doubles single quotes so that text can sit inside an SQL string literal, e.g. O'Neil becomes
    // O''Neil.
    public final String escapeQuotes(String plainText) {
        return plainText.replace("'", "''");
    }

    // Reads every row as a map from column name to a string value. A limit of zero or less reads
    // all rows, and a positive limit stops after that many rows. SQL NULL becomes the string
    // "null", not a Java null. Blob columns throw a RuntimeException.
    public final List<HashMap<String, String>> queryRows(String sql, int limit) {
        Cursor cursor = database.rawQuery(sql, null);
        List<HashMap<String, String>> result = new ArrayList<>();
        String[] columns = cursor.getColumnNames();
        // The limit is tested before moveToNext, so with limit 5 the cursor is not advanced again
        // once five rows are held.
        while ((limit <= 0 || limit > result.size()) && cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                final String column = columns[i];
                String value = null;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        value = "null";
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = String.valueOf(cursor.getInt(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    default:
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                }
                map.put(column, value);
            }
            result.add(map);
        }
        cursor.close();
        return result;
    }

    // Returns 0 when both rows were written. It returns -1 when the article's plain text can't be
    // read or when either insert throws; in both cases the error is logged rather than rethrown.
    public final long indexArticle(Article article) {
        final StringBuilder articleText = new StringBuilder();
        List<String> plainText;
        try {
            plainText = article.getPlainText();
        } catch (Throwable th) {
            Logger.log(th);
            return -1;
        }
        for (String text : plainText)
            articleText.append(text);
        final app.issue2.Issue issue = article.issue;
        final String issueId = issue.issueId;
        final TextContent leadBlock = article.getLeadBlock(true);
        final TextContent headlineBlock = article.headlineBlock;
        final TextContent captionBlock = article.getCaption();
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            String replaceClause = "REPLACE INTO full_text_search(" +
                    "issue_id, " +
                    "issue_title, " +
                    "issue_publish_date, " +
                    "language_code, " +
                    "article_id, " +
                    "article_title, " +
                    "article_subtitle, " +
                    "article_annotation, " +
                    "article_text) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // Bound values fill the columns in order, so the display name lands in article_id, the
            // lead block in article_title, the headline block in article_subtitle and the caption
            // in article_annotation; missing blocks are stored as empty strings.
            database.execSQL(replaceClause, new Object[]{
                    String.valueOf(issueId),
                    String.valueOf(issue.getTitle()),
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.getDisplayName()),
                    leadBlock == null ? "" : String.valueOf(leadBlock.text),
                    headlineBlock == null ? "" : String.valueOf(headlineBlock.text),
                    captionBlock == null ? "" : String.valueOf(captionBlock.text),
                    articleText.toString()
            });
            // last_insert_rowid() gives the suggestions row the docid of the full_text_search row
            // just inserted. `removeIssue` depends on that link, so this insert must run straight
            // after the first one.
            replaceClause = "REPLACE INTO suggestions(docid, article_title, article_text) " +
                    "VALUES(last_insert_rowid(), ?, ?);";
            database.execSQL(replaceClause, new Object[]{
                    leadBlock == null ? "" : String.valueOf(leadBlock.text),
                    articleText.toString()
            });
            return 0;
        } catch (Throwable th) {
            Logger.log(th);
        }
        return -1;
    }

    // `names` collects display names of articles already covered. After a region is checked, its
    // whole family is added, so later regions from the same family are skipped rather than indexed
    // twice. Any exception ends indexing of the remaining pages and is only logged.
    public final void indexIssue(Issue issue) {
        try {
            IssueContents document = IssueContents.load(issue);
            ArrayList<String> names = new ArrayList<>();
            for (int pageNumber = 0, len = document.getPages(false).size(); pageNumber < len; pageNumber++) {
                IssuePage page = document.getPage(pageNumber);
                // Null pages and pages with no region list are skipped rather than treated as
                // errors.
                if (page == null || page.regions == null) continue;
                int nRegions = page.regions.size();
                for (int nRegion = 0; nRegion < nRegions; nRegion++) {
                    Article region = page.regions.get(nRegion);
                    if (region == null || names.contains(region.getDisplayName())) continue;
                    for (Article article : region.getFamily(true, true)) {
                        final String name = article.getDisplayName();
                        if (!names.contains(name)) names.add(name);
                    }
                    indexArticle(region);
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    // Errors become an empty list, so subscribers never see a failure, and the query work runs on
    // the io scheduler.
    public final Single querySuggestions(String query) {
        return new SingleFromCallable<>(new SuggestionLoader(this, query))
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    // Suggestions rows are deleted first, because their docids can only be found through the
    // issue's full_text_search rows, which are deleted afterwards. LIKE with the bare id matches
    // the id exactly apart from ASCII case unless it contains % or _. Failures are logged, and a
    // failure midway can leave some rows in place.
    public final void removeIssue(Issue issue) {
        try {
            String issueId = String.valueOf(issue.getIssueId());
            String sql = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            Cursor cursor = database.rawQuery(sql, new String[]{issueId});
            while (cursor.moveToNext())
                database.execSQL("DELETE FROM suggestions WHERE docid = " + cursor.getInt(0));
            cursor.close();
            sql = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            database.execSQL(sql, new Object[]{issueId});
        } catch (Throwable ex) {
            Logger.log(ex);
        }
    }
}
