// Part of the stand-in server (see StandInServer): the titles, issues, pages and articles it serves,
// read from catalog.json in its data folder, and the look-ups its answers need.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Catalog {
    public String serviceName;
    public String displayName;
    public Map<String, String> config = new LinkedHashMap<>();
    public List<Publication> publications = new ArrayList<>();
    /** Documents, each in the form the app reads a document in (Document: id, title, thumbnail, formats with their pages). */
    public List<JsonObject> documents = new ArrayList<>();
    public transient File filesDir;

    public static final class Publication {
        public int id;
        public String cid;
        public String name;
        public String slug;
        public String type;
        public String country;
        public String language;
        public String media;
        public String schedule;
        public boolean free;
        public boolean rightToLeft;
        public Masthead masthead;
        public List<IssueData> issues = new ArrayList<>();

        /** The latest issue, by date; null for a title without issues. */
        public IssueData latestIssue() {
            IssueData latest = null;
            for (IssueData issue : issues) {
                if (latest == null || issue.date.compareTo(latest.date) > 0) {
                    latest = issue;
                }
            }
            return latest;
        }
    }

    public static final class Masthead {
        public String colorImageId;
        public String whiteImageId;
        public int width;
        public int height;
    }

    public static final class IssueData {
        public int id;
        public String date;
        public int version = 1;
        public boolean free;
        public List<Page> pages = new ArrayList<>();
        public List<ArticleData> articles = new ArrayList<>();
        public transient Publication publication;

        /** The app's issue id: cid (4), date yyyyMMdd (8), six zeros, version (2 digits), then the issue's own number. */
        public String issueId() {
            return String.format(Locale.US, "%s%s000000%02d%05d", publication.cid, date.replace("-", ""), version, id);
        }

        public boolean isFree() {
            return free || publication.free;
        }
    }

    public static final class Page {
        public int number;
        public int width;
        public int height;
        public String image;
        /** The section the page stands in (the page list's Section); none where the data names none. */
        public String section;
    }

    public static final class ArticleData {
        public long id;
        public int page;
        public String section;
        public String title;
        public String subtitle;
        public String author;
        public String text;
        /** The ids of the articles listed as this one's similar articles (articles/<id>/similars). */
        public long[] similars;
        public transient IssueData issue;
    }

    public static Catalog load(File dataDir) throws IOException {
        Catalog catalog;
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "catalog.json").toPath(), StandardCharsets.UTF_8)) {
            catalog = new Gson().fromJson(reader, Catalog.class);
        }
        catalog.filesDir = new File(dataDir, "files");
        for (Publication publication : catalog.publications) {
            for (IssueData issue : publication.issues) {
                issue.publication = publication;
                for (ArticleData article : issue.articles) {
                    article.issue = issue;
                }
            }
        }
        return catalog;
    }

    public Publication findByCid(String cid) {
        for (Publication publication : publications) {
            if (publication.cid.equalsIgnoreCase(cid)) {
                return publication;
            }
        }
        return null;
    }

    public JsonObject findDocument(String id) {
        for (JsonObject document : documents) {
            if (document.get("id").getAsString().equals(id)) {
                return document;
            }
        }
        return null;
    }

    /** The document one of whose formats has this content id, or null. */
    public JsonObject findDocumentByContent(String contentId) {
        for (JsonObject document : documents) {
            for (JsonElement format : document.getAsJsonArray("formats")) {
                if (contentId.equals(format.getAsJsonObject().get("contentId").getAsString())) {
                    return document;
                }
            }
        }
        return null;
    }

    public IssueData findIssue(String cid, String date) {
        Publication publication = findByCid(cid);
        if (publication == null || date == null) {
            return null;
        }
        for (IssueData issue : publication.issues) {
            if (issue.date.equals(date)) {
                return issue;
            }
        }
        return null;
    }

    public IssueData findIssueById(String issueId) {
        for (Publication publication : publications) {
            for (IssueData issue : publication.issues) {
                if (issue.issueId().equals(issueId)) {
                    return issue;
                }
            }
        }
        return null;
    }

    public ArticleData findArticle(long id) {
        for (Publication publication : publications) {
            for (IssueData issue : publication.issues) {
                for (ArticleData article : issue.articles) {
                    if (article.id == id) {
                        return article;
                    }
                }
            }
        }
        return null;
    }

    /** Titles whose name, slug or cid holds the query (all titles for none), in the order asked for. */
    public List<Publication> search(String query, String orderBy) {
        List<Publication> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Publication publication : publications) {
            if (q.isEmpty() || publication.name.toLowerCase(Locale.ROOT).contains(q)
                    || (publication.slug != null && publication.slug.toLowerCase(Locale.ROOT).contains(q))
                    || publication.cid.toLowerCase(Locale.ROOT).equals(q)) {
                found.add(publication);
            }
        }
        if (orderBy != null && orderBy.startsWith("name")) {
            found.sort(Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT)));
        } else if (orderBy != null && orderBy.startsWith("latestIssueDate")) {
            found.sort(Comparator.comparing((Publication p) -> p.latestIssue() == null ? "" : p.latestIssue().date).reversed());
        } else if (!q.isEmpty()) {
            found.sort(Comparator.comparing((Publication p) -> p.name.toLowerCase(Locale.ROOT).startsWith(q) ? 0 : 1));
        }
        return found;
    }

    /** Articles whose title, subtitle or text holds every word of the query. */
    public List<ArticleData> searchArticles(String query) {
        List<ArticleData> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Publication publication : publications) {
            for (IssueData issue : publication.issues) {
                for (ArticleData article : issue.articles) {
                    String all = (article.title + " " + article.subtitle + " " + article.text).toLowerCase(Locale.ROOT);
                    boolean match = words.length > 0 && !words[0].isEmpty();
                    for (String word : words) {
                        match &= all.contains(word);
                    }
                    if (match) {
                        found.add(article);
                    }
                }
            }
        }
        return found;
    }
}
