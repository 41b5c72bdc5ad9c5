/*
 * Describes downloadable web-resource bundles, one instance per key. Each bundle has a cache
 * folder under the app data directory and an optional entry file whose presence marks it as
 * downloaded. It also has a version read from shared preferences and a list of message strings
 * guarded by synchronizing on that list. The static initializer builds every instance and
 * registers it in sResource, and some instances are also kept in static fields. Subclasses switch
 * caching off, redirect the cache folder, change the download check or seed a message. OnlineView
 * builds access-token and auth URLs from a base URL.
 */
package app.resources;

import android.net.Uri;
import android.support.v4.media.b_2;
import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.catalog.Language;

import app.di3.PressReaderApp;

import app.connection.StorageUtils;

import logging.Logger;

public class OnlineViewResource {
    /**
     * Filled once in the static block; later lookups by key get that shared instance.
     */
    public static final ConcurrentHashMap<String, OnlineViewResource> sResource;
    public static final BookAccessServices sBookAccessServices;
    public static final BookCatalogServices sBookCatalogServices;
    public static final BookEventsServices sBookEventsServices;
    public static final BookPurchaseServices sBookPurchaseServices;
    public static final BookServices sBookServices;
    /**
     * Static initializers run in textual order, so this instance exists before the static block
     * puts it in the map. Its constructor reads the application context, which therefore must
     * exist when the class first loads.
     */
    public static final OnlineViewResource sCache = new OnlineViewResource("online-view-files");
    public static final PdfFontsFiles sPdfFonts;
    public static final OnlineView sService;
    public static final UploadLogs sUploadLogs;
    public String mEntryFile;
    public final ArrayList<String> mMessages;
    /**
     * Names the cache folder. It equals mKey except for "online-view-fonts", which shares the
     * "online-view-files" folder.
     */
    public String mMainKey = "";
    public final String mKey;
    public String mDesc = "";
    /**
     * The version string stored under mKey, or "0" when none is recorded. It is read once, at
     * construction.
     */
    public String mVersion;
    /**
     * The base isAvailable returns this for most keys, and most subclasses set it false.
     */
    public boolean isCachingEnabled = true;

    public static final class UploadLogs extends OnlineViewResource {
        public UploadLogs() {
            super("upload-logs");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookEventsServices extends OnlineViewResource {
        public BookEventsServices() {
            super("book-events-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookUsersServices extends OnlineViewResource {
        public BookUsersServices() {
            super("book-users-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookPurchaseServices extends OnlineViewResource {
        public BookPurchaseServices() {
            super("book-purchase-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookAccessServices extends OnlineViewResource {
        public BookAccessServices() {
            super("book-access-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookCatalogServices extends OnlineViewResource {
        public BookCatalogServices() {
            super("book-catalog-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class BookServices extends OnlineViewResource {
        public BookServices() {
            super("book-services");
            this.isCachingEnabled = false;
        }
    }

    public static final class OnlineView extends OnlineViewResource {
        public OnlineView() {
            super("online-view");
            this.isCachingEnabled = false;
        }

        // Prefers the service's own URL, then the first message, then the bundled default
        public final String getServiceUrl(Service service) {
            String url;
            if (service != null) {
                url = service.deviceId;
            } else {
                url = null;
            }
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            String message = firstMessage();
            // HelpCenter seeds its first message from the online_help_center string. For other
            // instances this falls through to online_services only when no message was added.
            return TextUtils.isEmpty(message) ? PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.online_services) : message;
        }

        public final String getAccessTokenUrl(Service service, String accessToken, String path) {
            String baseUrl = getServiceUrl(service);
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            // Only the access token is URI-encoded; path is inserted as given. For example, path
            // "p" with token "a b" formats as "p?accessToken=a%20b".
            return b_2.f(baseUrl).append(String.format("%s?accessToken=%s", path, Uri.encode(accessToken))).toString();
        }

        public final String getAuthUrl(Service service, String ticket) {
            String baseUrl = getServiceUrl(service);
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            // The ticket is not encoded. The language is the normalized ISO code of the device's
            // default locale.
            return b_2.f(baseUrl).append(String.format("auth/?ticket=%s&lng=%s", ticket, Language.normalizeIsoCode(Locale.getDefault().getLanguage()))).toString();
        }
    }

    public static final class PdfFontsFiles extends OnlineViewResource {
        public PdfFontsFiles() {
            super("pdf-fonts-files");
        }

        @Override
        public final boolean isAvailable() {
            // Availability depends only on PDF support; the caching flag is ignored here.
            return PdfDocument.isPDFSupported();
        }

        @Override
        public final boolean isDownloaded() {
            File cacheDir = getCacheDir();
            String[] list = cacheDir.list();
            // list() returns null for a missing folder, so downloaded means the folder exists and
            // holds at least one entry.
            if (!cacheDir.exists() || list == null || list.length <= 0) {
                return false;
            }
            return true;
        }
    }

    public static final class CommonHelpCenter extends HelpCenter {
        public CommonHelpCenter() {
            // The HelpCenter constructor runs first and adds its message, which is then cleared.
            // This instance therefore has no first message but keeps key "help-center", its cache
            // folder and its entry file.
            synchronized (this.mMessages) {
                this.mMessages.clear();
            }
        }
    }

    public static final class Dialogs extends OnlineViewResource {
        public Dialogs() {
            super("dialogs");
            // Dialogs keep caching enabled, so they count as available.
            this.mEntryFile = "alert3.html";
        }

        // Falls back to the dialogs_new subfolder when the adapter script is only found there
        @Override
        public final File getCacheDir() {
            File file = super.getCacheDir();
            // The root folder is checked first, so an adapter at the root wins over the
            // dialogs_new copy.
            if (new File(file, "platformAdapter.js").exists()) {
                return file;
            }
            if (new File(file, "dialogs_new/platformAdapter.js").exists()) {
                return new File(file, "dialogs_new");
            }
            return file;
        }

        @Override
        public final boolean isDownloaded() {
            // The file is checked in whichever folder getCacheDir picked.
            return new File(getCacheDir(), "alert3.html").exists();
        }
    }

    public static class HelpCenter extends OnlineViewResource {
        public HelpCenter() {
            super("help-center");
            this.isCachingEnabled = false;
            this.mEntryFile = "help.html";
            addMessage(PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.online_help_center));
        }
    }

    /**
     * Returns the number at index, or 0 when the index is past the end, the entry is empty or it
     * is not numeric (logged). For example, with {"3","x"}, index 0 gives 3, index 1 gives 0 and
     * index 5 gives 0. A negative index throws.
     */
    public static int GetVersion(int index, String[] versions) {
        int v = 0;
        if (index >= versions.length || TextUtils.isEmpty(versions[index])) {
            return 0;
        }
        try {
            v = Integer.parseInt(versions[index]);
        } catch (NumberFormatException e) {
            Logger.log((Throwable) e);
        }
        return v;
    }

    public OnlineViewResource(String key) {
        this.mMessages = new ArrayList<>();
        this.mKey = key;
        this.mMainKey = key;
        // Versions live in the same preferences file that ResourceUpdater opens, under each
        // resource's key.
        this.mVersion = PressReaderApp.getInstance().applicationContext.getSharedPreferences("resource_url_downloader_settings", 0).getString(this.mKey, "0");
        // The fonts resource points at "fonts" inside the shared online-view-files folder.
        if ("online-view-fonts".equalsIgnoreCase(this.mKey)) {
            this.mMainKey = "online-view-files";
            this.mEntryFile = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(this.mKey)) {
            this.mEntryFile = "ftvhtmlmain.html";
        }
    }

    public boolean isAvailable() {
        // Files and fonts are always available, whatever the caching flag.
        if (this.mKey.equals("online-view-files") || this.mKey.equals("online-view-fonts")) {
            return true;
        }
        return this.isCachingEnabled;
    }

    public boolean isDownloaded() {
        // With an entry file, only that file's presence counts. Without one, the folder's
        // existence is enough.
        if (!TextUtils.isEmpty(this.mEntryFile)) {
            return new File(getCacheDir(), this.mEntryFile).exists();
        }
        return getCacheDir().exists();
    }

    public File getCacheDir() {
        File dataDir = StorageUtils.getDataDir(true);
        File cache = new File(dataDir, StorageUtils.dataDirName);
        // Example: mMainKey "dialogs" gives the folder resources/dialogs inside
        // StorageUtils.dataDirName.
        String str = "resources/";
        StringBuilder sb = new StringBuilder(str);
        sb.append(this.mMainKey);
        return new File(cache, sb.toString());
    }

    /**
     * Empty or null strings are ignored, so firstMessage never returns an empty string.
     */
    public final void addMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            synchronized (this.mMessages) {
                this.mMessages.add(s);
            }
        }
    }

    public final String firstMessage() {
        String str;
        synchronized (this.mMessages) {
            str = this.mMessages.isEmpty() ? null : (String) this.mMessages.get(0);
        }
        return str;
    }

    static {
        // The online-view-fonts, dialogs, book-users, help-center and common-help-center instances
        // have no static field; they are reachable only through sResource.
        OnlineViewResource onlineViewResource = new OnlineViewResource("online-view-fonts");
        Dialogs dialogs = new Dialogs();
        PdfFontsFiles pdfFontsFiles = new PdfFontsFiles();
        sPdfFonts = pdfFontsFiles;
        OnlineView onlineView = new OnlineView();
        sService = onlineView;
        BookServices bookServices = new BookServices();
        sBookServices = bookServices;
        BookEventsServices bookEventsServices = new BookEventsServices();
        sBookEventsServices = bookEventsServices;
        BookCatalogServices bookCatalogServices = new BookCatalogServices();
        sBookCatalogServices = bookCatalogServices;
        BookAccessServices bookAccessServices = new BookAccessServices();
        sBookAccessServices = bookAccessServices;
        BookPurchaseServices bookPurchaseServices = new BookPurchaseServices();
        sBookPurchaseServices = bookPurchaseServices;
        BookUsersServices bookUsersServices = new BookUsersServices();
        HelpCenter helpCenter = new HelpCenter();
        CommonHelpCenter commonHelpCenter = new CommonHelpCenter();
        UploadLogs uploadLogs = new UploadLogs();
        sUploadLogs = uploadLogs;
        ConcurrentHashMap<String, OnlineViewResource> concurrentHashMap = new ConcurrentHashMap<>();
        sResource = concurrentHashMap;
        concurrentHashMap.put("online-view-files", sCache);
        concurrentHashMap.put("online-view-fonts", onlineViewResource);
        concurrentHashMap.put("dialogs", dialogs);
        concurrentHashMap.put("pdf-fonts-files", pdfFontsFiles);
        concurrentHashMap.put("online-view", onlineView);
        concurrentHashMap.put("help-center", helpCenter);
        // This key maps to an instance whose own mKey is "help-center".
        concurrentHashMap.put("common-help-center", commonHelpCenter);
        concurrentHashMap.put("book-services", bookServices);
        concurrentHashMap.put("book-catalog-services", bookCatalogServices);
        concurrentHashMap.put("book-access-services", bookAccessServices);
        concurrentHashMap.put("book-purchase-services", bookPurchaseServices);
        concurrentHashMap.put("book-users-services", bookUsersServices);
        concurrentHashMap.put("book-events-services", bookEventsServices);
        concurrentHashMap.put("upload-logs", uploadLogs);
    }
}
