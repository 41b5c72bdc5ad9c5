// Part of the stand-in server (see StandInServer): the radio (read-aloud) programme of an issue,
// the "get-newspaper-radio" command that radio.NewspaperRadioFetcher posts and radio.RadioMapper
// reads: the issue's pages and its articles grouped by section (radio.json names the sections of an
// issue and their articles; the articles themselves come from catalog.json). Like the issue access
// answer it grants nothing paid: the programme of an issue that is not free is refused.
package server;

import com.google.gson.Gson;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Radio {
    /** The languages the radio reads aloud: get-catalog flags their titles as radio-supported. */
    public List<String> languages = new ArrayList<>();
    public List<IssueSections> issues = new ArrayList<>();

    public static final class IssueSections {
        public String cid;
        public String date;
        public List<Section> sections = new ArrayList<>();
    }

    public static final class Section {
        public String title;
        public List<Long> articles = new ArrayList<>();
    }

    public static Radio load(File dataDir) throws IOException {
        File file = new File(dataDir, "radio.json");
        if (!file.exists()) {
            return new Radio();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Radio.class);
        }
    }

    /** The programme of the issue named by cid and issueDate (yyyy-MM-dd), read from the server's data dir. */
    public static StandInServer.Response newspaperRadio(StandInServer server, StandInServer.Request request, Element command) throws IOException {
        Catalog.IssueData issue = server.catalog.findIssue(XmlCommands.text(command, "cid"), XmlCommands.text(command, "issueDate"));
        if (issue == null) {
            return XmlCommands.error(XmlCommands.ERROR_BAD_REQUEST, "No such issue");
        }
        if (!issue.isFree()) {
            return XmlCommands.error(XmlCommands.ERROR_REFUSED, "The issue is not free: no radio without access");
        }
        IssueSections programme = load(server.catalog.filesDir.getParentFile()).find(issue);
        if (programme == null) {
            return XmlCommands.error(XmlCommands.ERROR_BAD_REQUEST, "The issue has no radio programme");
        }
        String issueId = issue.issueId();
        StringBuilder xml = new StringBuilder();
        for (Catalog.Page page : issue.pages) {
            xml.append("<page").append(XmlCommands.attribute("number", String.valueOf(page.number)))
                    .append(XmlCommands.attribute("name", String.valueOf(page.number)))
                    .append(XmlCommands.attribute("width", String.valueOf(page.width)))
                    .append(XmlCommands.attribute("height", String.valueOf(page.height))).append("/>");
        }
        for (Section section : programme.sections) {
            xml.append("<section").append(XmlCommands.attribute("title", section.title)).append('>');
            for (Long articleId : section.articles) {
                Catalog.ArticleData article = server.catalog.findArticle(articleId);
                if (article == null || article.issue != issue) {
                    continue;
                }
                Catalog.Page page = findPage(issue, article.page);
                // The data places an article on its page only: its bounds are the whole page.
                xml.append("<article").append(XmlCommands.attribute("article-id", String.valueOf(article.id)))
                        .append(XmlCommands.attribute("article-id-long", issueId + article.id))
                        .append(XmlCommands.attribute("article-key", String.valueOf(article.id)))
                        .append(XmlCommands.attribute("title", article.title))
                        .append(XmlCommands.attribute("article-x", "0")).append(XmlCommands.attribute("article-y", "0"))
                        .append(XmlCommands.attribute("article-width", String.valueOf(page != null ? page.width : 0)))
                        .append(XmlCommands.attribute("article-height", String.valueOf(page != null ? page.height : 0)))
                        .append(XmlCommands.attribute("article-audio-url", request.baseUrl + "radio/audio?issueId=" + issueId + "&articleId=" + article.id))
                        .append(XmlCommands.attribute("user-vote", "0"))
                        .append(XmlCommands.attribute("like-it-votes", "0"))
                        .append(XmlCommands.attribute("hate-it-votes", "0"))
                        .append(XmlCommands.attribute("page-number", String.valueOf(article.page))).append("/>");
            }
            xml.append("</section>");
        }
        return StandInServer.Response.xml("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response"
                + XmlCommands.attribute("region-id", issueId) + XmlCommands.attribute("issue-key", issueId)
                + XmlCommands.attribute("language-iso", issue.publication.language) + ">" + xml + "</response></nd>");
    }

    private IssueSections find(Catalog.IssueData issue) {
        for (IssueSections sections : issues) {
            if (issue.publication.cid.equalsIgnoreCase(sections.cid) && issue.date.equals(sections.date)) {
                return sections;
            }
        }
        return null;
    }

    private static Catalog.Page findPage(Catalog.IssueData issue, int number) {
        for (Catalog.Page page : issue.pages) {
            if (page.number == number) {
                return page;
            }
        }
        return null;
    }
}
