// Part of the stand-in server (see StandInServer): the image addresses an issue download asks for.
// The app's config (REST "config", read by ServiceResponseMapper 1) names this server's "image/"
// address as its image server: images by id (the mastheads of MastheadInfo.MastheadImageLoader,
// <id>?encoding=png&height=N) come from files/images/<id>.png of the data, a document's content (its
// format's contentId) from files/documents/<contentId>. The thumbnail host list
// ("get-thumbnail-urls", CatalogTask 1) names "image/page", where a page image is asked for by the
// query UrlBuilder writes (cid, date yyyyMMdd, page): the catalog's page image, the cover of any
// issue and the other pages of a free issue only; with no date, the title's latest issue's.
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class IssueImages {
    public final StandInServer server;

    public IssueImages(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) throws IOException {
        if (!"GET".equals(request.method)) {
            return null;
        }
        if (path.equals("config")) {
            JsonObject download = new JsonObject();
            download.addProperty("url", request.baseUrl + "image/");
            JsonObject imageServer = new JsonObject();
            imageServer.add("download", download);
            JsonObject config = new JsonObject();
            config.add("imageServer", imageServer);
            JsonObject answer = new JsonObject();
            answer.add("config", config);
            return StandInServer.Response.json(200, answer.toString());
        }
        String name = path.substring("image/".length());
        if (name.equals("page")) {
            return pageImage(request);
        }
        if (!name.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        // A document's content (its format's contentId, which the document download asks for here).
        JsonObject document = server.catalog.findDocumentByContent(name);
        if (document != null) {
            File content = new File(new File(server.catalog.filesDir, "documents"), name);
            return content.isFile() ? new StandInServer.Response(200, "application/octet-stream", Files.readAllBytes(content.toPath())) : null;
        }
        return image(new File(new File(server.catalog.filesDir, "images"), name + ".png"));
    }

    /** The thumbnail host list: this server's page image address. */
    public static StandInServer.Response thumbnailUrls(StandInServer.Request request) {
        return XmlCommands.ok("<thumbnailUrls>" + XmlCommands.element("thumbnailUrl", request.baseUrl + "image/page") + "</thumbnailUrls>");
    }

    private StandInServer.Response pageImage(StandInServer.Request request) throws IOException {
        String date = request.param("date");
        Catalog.Publication publication = server.catalog.findByCid(request.param("cid"));
        Catalog.IssueData issue = date == null ? (publication == null ? null : publication.latestIssue())
                : !date.matches("\\d{8}") ? null
                : server.catalog.findIssue(request.param("cid"), date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
        int number = request.intParam("page", 1);
        if (issue == null || (number != 1 && !issue.isFree())) {
            return null;
        }
        for (Catalog.Page page : issue.pages) {
            if (page.number == number) {
                File image = new File(server.catalog.filesDir, page.image);
                return image.getCanonicalPath().startsWith(server.catalog.filesDir.getCanonicalPath()) ? image(image) : null;
            }
        }
        return null;
    }

    private static StandInServer.Response image(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        return new StandInServer.Response(200, file.getName().endsWith(".jpg") ? "image/jpeg" : "image/png", Files.readAllBytes(file.toPath()));
    }
}
