// Part of the stand-in server (see StandInServer): an issue's activation answer and its files, as
// IssueDownloader asks for them. The activation (IssueDownloader.activate) gives the page list and
// each part's address only for an issue delivered to that activation (get-issues grants free issues
// only); the parts are zip archives (Issue.isFileValid opens each as one) built from the data's page
// images, with the entry names the page readers look up (PageBitmapLoader.pageEntry: p<N>.png):
// "pages" (the ThumbnailUrlsByWidth part), "small-pages" (ThumbnailUrlsByHeight) and "zooms" (ZoomUrls; this
// version has no zoom tile layout, so it holds the page images too).
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class IssueFiles {
    public final StandInServer server;

    public IssueFiles(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) throws IOException {
        if (!"GET".equals(request.method)) {
            return null;
        }
        if (path.equals("issue/activate")) {
            return activation(request);
        }
        String rest = path.substring("issue/files/".length());
        int slash = rest.indexOf('/');
        Catalog.IssueData issue = slash < 0 ? null : server.catalog.findIssueById(rest.substring(0, slash));
        String part = slash < 0 ? "" : rest.substring(slash + 1);
        if (issue == null || !(part.equals("pages") || part.equals("small-pages") || part.equals("zooms"))) {
            return null;
        }
        return new StandInServer.Response(200, "application/zip", pageArchive(issue));
    }

    private StandInServer.Response activation(StandInServer.Request request) {
        Accounts.Activation activation = server.accounts.findActivation(request.param("activation"));
        String issueId = request.param("issueId");
        Catalog.IssueData issue = issueId == null ? null : server.catalog.findIssueById(issueId);
        boolean delivered = false;
        if (activation != null && issue != null) {
            synchronized (activation.issueIds) {
                delivered = activation.issueIds.contains(issueId);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><ActivationResponse xmlns=\"http://tempuri.org/\">");
        if (!delivered) {
            xml.append("<StatusCode>ActivationFailed</StatusCode>");
        } else {
            String files = request.baseUrl + "issue/files/" + issueId + "/";
            xml.append("<StatusCode>Ok</StatusCode>")
                    .append(XmlCommands.element("Issue", issueId))
                    .append("<LayoutVersion>1</LayoutVersion>")
                    .append("<DocumentOptions><EnableTTS>true</EnableTTS></DocumentOptions>")
                    .append("<DocumentInfo><IsRightToLeft>").append(issue.publication.rightToLeft).append("</IsRightToLeft><Pages>").append(pageList(issue)).append("</Pages></DocumentInfo>")
                    .append("<ThumbnailUrlsByWidth>").append(XmlCommands.element("Url", files + "pages")).append("</ThumbnailUrlsByWidth>")
                    .append("<ThumbnailUrlsByHeight>").append(XmlCommands.element("Url", files + "small-pages")).append("</ThumbnailUrlsByHeight>")
                    .append("<ZoomUrls>").append(XmlCommands.element("Url", files + "zooms")).append("</ZoomUrls>");
        }
        return StandInServer.Response.xml(xml.append("</ActivationResponse>").toString());
    }

    /** The page list (PagesParser: DocumentInfo/Pages/Page): number, name, section (the data's, else none) and size of each page, its images at 100%. */
    private static String pageList(Catalog.IssueData issue) {
        StringBuilder xml = new StringBuilder();
        for (Catalog.Page page : issue.pages) {
            xml.append("<Page").append(XmlCommands.attribute("PageNumber", String.valueOf(page.number)))
                    .append(XmlCommands.attribute("PageName", String.valueOf(page.number)))
                    .append(XmlCommands.attribute("Section", page.section == null ? "" : page.section))
                    .append(XmlCommands.attribute("W", String.valueOf(page.width)))
                    .append(XmlCommands.attribute("H", String.valueOf(page.height)))
                    .append(XmlCommands.attribute("ZoomScales", "100")).append("/>");
        }
        return xml.toString();
    }

    /** The issue's page images, one entry p<N>.<ext> per page that has an image file in the data. */
    private byte[] pageArchive(Catalog.IssueData issue) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String filesRoot = server.catalog.filesDir.getCanonicalPath();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Catalog.Page page : issue.pages) {
                File image = new File(server.catalog.filesDir, page.image);
                if (!image.isFile() || !image.getCanonicalPath().startsWith(filesRoot)) {
                    continue;
                }
                String extension = page.image.endsWith(".jpg") ? ".jpg" : ".png";
                zip.putNextEntry(new ZipEntry("p" + page.number + extension));
                zip.write(Files.readAllBytes(image.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
