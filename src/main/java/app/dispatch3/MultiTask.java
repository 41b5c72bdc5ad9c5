/*
 * Runs one of five jobs chosen by a fixed mode. Mode 0 delegates to p3.a. Mode 1 builds a
 * document's pages once and caches them on the document. Mode 2 performs the HTTP exchange a
 * RestRequest describes and returns parsed JSON or throws its stored error. Mode 3 flattens layer
 * bitmaps of the lowest selected page into one image and frames it with shadows when several pages
 * are selected. Any other mode groups an issue's pages into named sections and marks those
 * containing the current page.
 */
package app.dispatch3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.text.TextUtils;

import bo.app.p3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import app.issue2.IssuePage;
import app.issue2.Section;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.download2.Issue;

import app.connection.NetworkUtils;

import app.document.DocumentItem;
import app.document.DocumentPages;

import app.di3.PressReaderApp;

import app.display.AppUtils;


import app.imageloader.PageBitmapLoader;

import app.collections2.BookmarkCollectionsAdapter;

import app.sections.ObserverWrapper;

import jp.Intrinsics;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/**
 * The target is cast to the type its mode's branch expects, so pairing a mode with the wrong
 * target type throws ClassCastException only when call runs.
 */
public final class MultiTask implements Callable {

    public final int mode;
    public final Object target;

    public MultiTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object call() throws Exception {
        switch (mode) {
            case 0:
                return p3.a((p3) target);
            case 1:
                DocumentItem owner = (DocumentItem) this.target;
                Intrinsics.f(owner, "this$0");
                // The pages are built once: the field is assigned only after buildPages returns,
                // and later calls return the cached instance.
                if (owner.articles == null) {
                    DocumentPages lazyDelegate = new DocumentPages(owner);
                    lazyDelegate.buildPages();
                    owner.articles = lazyDelegate;
                }
                return owner.articles;
            case 2:
                RestRequest restRequest = (RestRequest) this.target;
                Objects.requireNonNull(restRequest);
                // Tags this thread's socket traffic with 2 so TrafficStats attributes the
                // request's bytes to that tag.
                TrafficStats.setThreadStatsTag(2);
                // Clears the error left by any earlier run. Every failure path below reports
                // through this field, which is checked and thrown at the end.
                restRequest.error = null;
                JsonElement result = null;
                // Without a connection no request is attempted, and the IOException set here is
                // thrown at the end of call.
                if (!NetworkUtils.isConnected()) {
                    restRequest.error = new IOException("No network connection");
                } else {
                    String address = restRequest.getUrl();
                    // A null or empty URL skips the request entirely. With no error set, the call
                    // then returns JsonNull.
                    if (!TextUtils.isEmpty(address)) {
                        HttpURLConnection connection = null;
                        try {
                            URL url = new URL(address);
                            connection = (HttpURLConnection) url.openConnection();
                            // Connecting may take up to 5 seconds and reading up to 60 seconds. A
                            // timeout throws, and the catch below stores that exception as the
                            // request error.
                            connection.setConnectTimeout(5000);
                            connection.setReadTimeout(60000);
                            connection.setUseCaches(restRequest.cacheable);
                            // Headers, method and body are applied only while the request is
                            // unsent. Once sent is true, a repeat call opens the connection
                            // without them, so it uses HttpURLConnection's default GET and sends
                            // no body.
                            if (!restRequest.sent) {
                                connection.setRequestProperty("User-Agent",
                                        PressReaderApp.getInstance().generalInfo.getUserAgent());
                                connection.setRequestProperty("Accept-Language",
                                        RestRequest.getAcceptLanguage(Locale.getDefault()));
                                connection.setRequestMethod(restRequest.method);
                                if (restRequest.authenticated) {
                                    restRequest.addAuthHeaders(connection);
                                }
                                // A body is written only when non-empty. setDoOutput must be set
                                // before getOutputStream, and the content type comes from the
                                // request.
                                if (!TextUtils.isEmpty(restRequest.body)) {
                                    connection.setRequestProperty("Content-Type", restRequest.contentType);
                                    connection.setDoOutput(true);
                                    OutputStream outputStream = connection.getOutputStream();
                                    Charset charset = kotlin.text.Charsets.UTF_8;
                                    OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);
                                    writer.write(restRequest.body);
                                    // Closing the writer flushes its buffered characters into the
                                    // request body before the stream is closed.
                                    writer.close();
                                    outputStream.close();
                                }
                            }
                            Timber.Forest logger = Timber.Forest;
                            logger.tag("REST API");
                            logger.d(restRequest.name + " [RQ]:\n " + restRequest.method + " " + url + "\n"
                                    + restRequest.body);
                            // Marked sent once headers and body are in place, so a later call will
                            // not reapply them even if the response below fails.
                            restRequest.sent = true;
                            // Start time for the elapsed milliseconds in each response log line.
                            // getResponseCode below waits for the server's reply.
                            long currentTimeMillis = System.currentTimeMillis();
                            int responseCode = connection.getResponseCode();
                            // A status outside 200 to 299 reads the error body. A 404 on a request
                            // that ignores not-found is only logged at debug level and ends as
                            // JsonNull. Any other status stores a JsonException with that body and
                            // code, for example a 500.
                            if (responseCode < 200 || responseCode >= 300) {
                                if (responseCode == 404 && restRequest.ignoreNotFound) {
                                    String content = RestRequest.readErrorContent(connection);
                                    logger.tag("REST API");
                                    logger.d(restRequest.name + " [RS]: Code:" + responseCode
                                            + "(ws:"
                                            + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                            + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: "
                                            + content);
                                } else {
                                    String content = RestRequest.readErrorContent(connection);
                                    logger.tag("REST API");
                                    logger.e(restRequest.name + " [RS]: Code:" + responseCode
                                            + "(ws:"
                                            + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                            + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: "
                                            + content);
                                    restRequest.error = new JsonException(content, responseCode);
                                }
                            } else if (responseCode != 200) {
                                logger.tag("REST API");
                                logger.d(restRequest.name + " [RS]: Code:" + responseCode
                                        + "(ws:"
                                        + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                        + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                            } else {
                                // Only a 200 body is parsed. The try-with-resources closes the
                                // reader, and malformed JSON makes parse throw into the catch
                                // below.
                                InputStream inputStream = connection.getInputStream();
                                try (InputStreamReader reader = new InputStreamReader(inputStream)) {
                                    JsonElement element = new JsonParser().parse(reader);
                                    logger.tag("REST API");
                                    logger.d(restRequest.name + " [RS]: Code:" + responseCode
                                            + "(ws:"
                                            + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                            + (System.currentTimeMillis() - currentTimeMillis) + "ms\n"
                                            + element.toString());
                                    result = element;
                                    // Content proxy responses wrap the payload in a Status/Data envelope
                                    if (address.contains("useContentProxy") && element.isJsonObject()) {
                                        JsonObject asJsonObject = element.getAsJsonObject();
                                        // A missing Status key makes getAsString fail, and the
                                        // catch records that as the error. The case-insensitive
                                        // test accepts "SUCCESS" too. A missing Data key leaves
                                        // result null, which returns JsonNull.
                                        String status = asJsonObject.get("Status").getAsString();
                                        JsonElement data = asJsonObject.get("Data");
                                        if ("success".equalsIgnoreCase(status)) {
                                            result = data;
                                        } else {
                                            // A non-success status stores Data (its Message and
                                            // ResourceKey) as the error, which is thrown after the
                                            // connection is closed.
                                            restRequest.error = new JsonException(String.valueOf(data), responseCode);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from connecting, writing, reading or parsing becomes
                            // the request error, and finally still disconnects the connection.
                            Timber.Forest logger = Timber.Forest;
                            logger.tag("REST API");
                            logger.d(e);
                            restRequest.error = e;
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }
                // A failure surfaces as the stored exception thrown from call. Success returns the
                // parsed element, or JsonNull when nothing was parsed, so callers never receive
                // null.
                Exception error = restRequest.error;
                if (error != null) {
                    throw error;
                }
                return result == null ? JsonNull.INSTANCE : result;
            case 3:
                Bitmap[] bitmaps;
                BookmarkCollectionsAdapter.SummaryViewHolder summaryViewHolder = (BookmarkCollectionsAdapter.SummaryViewHolder) this.target;
                // Finds the smallest selected page number, starting from the first element; for
                // example {7, 3, 5} yields 3. An empty selection makes next() throw
                // NoSuchElementException.
                int intValue = summaryViewHolder.adapter.selectedPages.iterator().next().intValue();
                for (Integer num : summaryViewHolder.adapter.selectedPages) {
                    if (num.intValue() < intValue) {
                        intValue = num.intValue();
                    }
                }
                // A null or empty layer array, or a null first layer, skips all drawing, and the
                // task returns null.
                Bitmap[] loadedBitmaps = PageBitmapLoader.loadPageLayers(summaryViewHolder.adapter.issue.getIssueInfo().getStorageKey(), intValue);
                Bitmap bitmap = null;
                if (loadedBitmaps == null || loadedBitmaps.length == 0) {
                    bitmaps = null;
                } else {
                    bitmaps = loadedBitmaps;
                }
                // The first layer's size and config define the canvas. Layers are drawn in array
                // order at the origin, later ones over earlier ones, and null entries are skipped.
                if (bitmaps != null && bitmaps[0] != null) {
                    bitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                    Canvas canvas = new Canvas(bitmap);
                    for (Bitmap bitmap2 : bitmaps) {
                        if (bitmap2 != null) {
                            canvas.drawBitmap(bitmap2, new Matrix(), null);
                        }
                    }
                    // With exactly one selected page the flattened bitmap is returned as is.
                    // Otherwise it is copied onto a larger canvas behind three offset shadow
                    // rectangles.
                    if (summaryViewHolder.adapter.selectedPages.size() != 1) {
                        // i is 3 pixels scaled by density, and the canvas grows by 10*i in width
                        // and 2*i in height. For example, density 2 gives i = 6, so a 100x150 page
                        // becomes 160x162.
                        int i = (int) (3 * AppUtils.density);
                        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + i + (i * 9), bitmap.getHeight() + (i * 2), Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(createBitmap);
                        Drawable mutate = PressReaderApp.getInstance().applicationContext.getResources().getDrawable(R.drawable.shadow2).mutate();
                        // Shadows are painted back to front, each over the earlier ones. The
                        // rightmost spans width+4i to width+9i, the middle spans width-2i to
                        // width+5i, and the last covers the page plus a 2i margin.
                        mutate.setBounds(bitmap.getWidth() + (i * 4), i * 5, bitmap.getWidth() + (i * 9), bitmap.getHeight() + (i * 2));
                        mutate.draw(canvas2);
                        mutate.setBounds(bitmap.getWidth() - (i * 2), i * 3, bitmap.getWidth() + (i * 5), bitmap.getHeight() + (i * 2));
                        mutate.draw(canvas2);
                        mutate.setBounds(0, 0, bitmap.getWidth() + (i * 2), bitmap.getHeight() + (i * 2));
                        mutate.draw(canvas2);
                        float f = i;
                        // The page is drawn at offset (i, i) inside the last shadow. The
                        // intermediate bitmap is then recycled because only the framed copy is
                        // returned.
                        canvas2.drawBitmap(bitmap, f, f, null);
                        bitmap.recycle();
                        return createBitmap;
                    }
                }
                return bitmap;
            default:
                // Walks the issue's pages in order, grouping consecutive pages into sections and
                // flagging every section whose page range contains currentPageNumber.
                ObserverWrapper observerWrapper = (ObserverWrapper) this.target;
                Intrinsics.f(observerWrapper, "this$0");
                ArrayList<Section> arrayList = new ArrayList<>();
                Collection<IssuePage> pages = ((Issue) observerWrapper.issue).articles.getPages(false);
                Iterator<IssuePage> pageIterator = pages.iterator();
                Section section2 = null;
                while (pageIterator.hasNext()) {
                    IssuePage issuePage = pageIterator.next();
                    // When Intrinsics.a accepts the current section's start name and this page's
                    // name, the page extends that section. endPage moves, and selection is
                    // rechecked against the wider range.
                    if (section2 != null) {
                        String sectionName = section2.startPage.sectionName;
                        String pageSection = issuePage.sectionName;
                        if (Intrinsics.a(sectionName, pageSection)) {
                            section2.endPage = issuePage;
                            // A section is selected when currentPageNumber falls between its first and last
                            // page index.
                            section2.isSelected = section2.startPage.pageIndex <= ((Issue) observerWrapper.issue).currentPageNumber && ((Issue) observerWrapper.issue).currentPageNumber <= section2.endPage.pageIndex;
                            continue;
                        }
                    }
                    // A page that does not extend the current section opens a new one only if its
                    // name is non-empty. Unnamed pages are skipped and leave section2 unchanged,
                    // so pages named A, unnamed and A form one section spanning all three.
                    String pageSectionName = issuePage.sectionName;
                    Intrinsics.e(pageSectionName, "page.mSection");
                    if (pageSectionName.length() > 0) {
                        Section newSection = new Section(issuePage);
                        newSection.isSelected = issuePage.pageIndex <= ((Issue) observerWrapper.issue).currentPageNumber && ((Issue) observerWrapper.issue).currentPageNumber <= newSection.endPage.pageIndex;
                        arrayList.add(newSection);
                        section2 = newSection;
                    }
                }
                // When no page carries a section name, every page from a fresh getPages call gets
                // its own Section. The result is then empty only if the issue has no pages.
                if (arrayList.isEmpty()) {
                    Collection<IssuePage> pages2 = ((Issue) observerWrapper.issue).articles.getPages(false);
                    for (IssuePage page : pages2) {
                        Intrinsics.e(page, "page");
                        Section pageSection = new Section(page);
                        pageSection.isSelected = page.pageIndex <= ((Issue) observerWrapper.issue).currentPageNumber && ((Issue) observerWrapper.issue).currentPageNumber <= pageSection.endPage.pageIndex;
                        arrayList.add(pageSection);
                    }
                }
                // The caller receives a copy made by toList, not the working list built here.
                return CollectionsKt.toList(arrayList);
        }
    }
}
