/*
 * Callable that runs one of three jobs, chosen by taskType. Type 0 resets a book's library item
 * and returns Unit. Type 1 loads an article picture wrapped in Maybe. Any other value hands a JSON
 * array to a feed provider's callback and returns that array. The source and argument are cast
 * according to the type, so a constructor pair that does not match its taskType fails with
 * ClassCastException inside call(). BookLicenseMapper wraps type 0 in SingleFromCallable, so that
 * job runs only when the resulting Single is subscribed.
 */
package app.issue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import app.di3.PressReaderApp;
import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import app.db.library.MyLibraryItemDbAdapter;
import app.display.AppUtils;
import ep.odyssey.PdfDocument;
import app.flow.BaseNavigator;
import homefeed.FeedProvider;
import app.drm.ArticleImageFiles;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import app.download2.Issue;
import logging.Logger;
import app.issue2.ArticleImage;
import app.issue2.PageRect;
import app.state2.Article;
import app.connection.Maybe;
import app.connection.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import kotlin.Unit;

public final class BackgroundLoadTask implements Callable {
    public final int taskType;
    public final Object source;
    public final Object argument;

    /**
     * The argument order is source, argument, taskType, which differs from the order in which the
     * fields are assigned.
     */
    public BackgroundLoadTask(Object source, Object argument, int taskType) {
        this.taskType = taskType;
        this.source = source;
        this.argument = argument;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        switch (taskType) {
            case 0:
                BookLicenseController controller = (BookLicenseController) this.source;
                Book book = (Book) argument;
                jp.i_2.f(controller, "this$0");
                jp.i_2.f(book, "$book");
                Issue item = controller.findLibraryItem(book);
                // A book that is not in the library is left alone, and Unit is still returned so
                // the stream that follows keeps going.
                if (item != null) {
                    item.markRead();
                    item.deleteCacheDir();
                    item.cleanInvalidFiles();
                    // The flags are cleared before updateState so that the stored state holds the
                    // cleared value, written under the item's timestamp; update2 then writes the
                    // whole item.
                    item.flags.set(0);
                    MyLibraryItemDbAdapter.updateState(item.timestamp, item.getFlags());
                    MyLibraryItemDbAdapter.update2(item);
                }
                // BookRenewMapper in mode 0 casts its input to Unit, so this value must stay Unit.
                return Unit.INSTANCE;
            case 1:
                return loadBitmap((BaseNavigator) this.source, (Article) argument);
            default:
                FeedProvider provider = (FeedProvider) this.source;
                JsonArray array = (JsonArray) argument;
                provider.notifyCallback(array, 1, 0);
                return array;
        }
    }

    // Loads the article picture from the network when connected, otherwise from the local issue files.
    private static Maybe loadBitmap(BaseNavigator viewHelper, Article article) throws InterruptedException, ExecutionException {
        Bitmap bitmap = null;

        // While connected, the local files are never consulted. An empty picture URL skips the
        // request and wraps a null bitmap.
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(article.pictureUrl)) {
                RequestBuilder requests = Glide.with(PressReaderApp.getInstance().applicationContext
                        .getApplicationContext()).asBitmap();
                // The scale parameter is joined with "&" when the URL already has a query and with
                // "?" otherwise, so "pic.jpg?id=1" becomes "pic.jpg?id=1&scale=".
                String requestUrl = article.pictureUrl +
                        (article.pictureUrl.contains("?") ? "&" : "?") +
                        "scale=";
                Rect rect = article.pictureSize;
                // 150 is used as the scale when the picture size is unknown.
                int scale = 150;

                if (rect != null) {
                    Point point = AppUtils.getRealScreenSize(PressReaderApp.getInstance().applicationContext
                            .getApplicationContext());
                    // The scale is a percentage that fits the picture into the screen width minus
                    // 50 and into half the screen height, capped at 400. For a 1080x1920 screen
                    // and a 515x480 picture, 1030/515 is 2.0 and 960/480 is 2.0, giving 200. A
                    // 100x100 picture gives min(10.3, 9.6)*100, which is 960 and is capped to 400.
                    scale = Math.min(400, (int) (Math.min((float) (point.x - 50) / rect.width(),
                            point.y / 2.0F / rect.height()) * 100.0F));
                }
                // Integer.MIN_VALUE is Glide's original-size marker. get() blocks the calling
                // thread until the bitmap arrives and throws ExecutionException if the load fails.
                bitmap = (Bitmap) requests.load(requestUrl + scale)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
            return Maybe.of(bitmap);
        }

        ArticleImage cachedArticle = viewHelper.tracker.pickImage(article.sourceArticle);

        if (cachedArticle == null) {
            return Maybe.EMPTY;
        }
        // The tracker width is divided by the screen density unless the rect is landscape or
        // square and at least 150 wide. With a width of 900 and a density of 3, a portrait or
        // small rect gives 300, and the cast truncates any fraction.
        int width = viewHelper.tracker.width;
        PageRect pageRect = cachedArticle.rect;
        if (pageRect != null) {
            int rectWidth = pageRect.width;
            if (rectWidth >= pageRect.height && rectWidth >= 150) {
                width = (int) (width / AppUtils.density);
            }
        } else {
            width = (int) (width / AppUtils.density);
        }

        File file = null;

        loadFile:
        {
            // Without a page rect, the file stays null and no picture is returned.
            if (pageRect != null) {
                app.issue2.Article parent = cachedArticle.issue;
                if (parent != null) {
                    app.issue2.Issue parentIssue = parent.issue;
                    if (parentIssue != null && parentIssue.getIssueInfo() != null) {
                        File directory = parent.issue.getIssueInfo().getSubDir("article_html_image/");
                        // The cached name has the form id_name_uuid_w300h1 inside the
                        // article_html_image subdirectory, so the width worked out above is part
                        // of the key.
                        file = new File(directory, String.format(Locale.US, "%s_%s_%s_w%sh%s", parent.issue.getId2(),
                                parent.getDisplayName(), cachedArticle.uuid, Integer.valueOf(width), Integer.valueOf(1)));
                        // A missing or empty cached file triggers a lookup for the width-sized
                        // image, falling back to the 400 lookup. If either call throws, the error
                        // is logged and the width-sized lookup is tried once more outside the try.
                        if (!file.exists() || file.length() == 0L) {
                            try {
                                PdfDocument.isPDFSupported();
                                file = ArticleImageFiles.getImageFile(cachedArticle, width, true);
                                if (file != null) {
                                    break loadFile;
                                }
                                file = ArticleImageFiles.getArticleImageFile(cachedArticle, 400);
                                break loadFile;
                            } catch (Throwable e) {
                                Logger.error(e);
                            }
                            file = ArticleImageFiles.getImageFile(cachedArticle, width, true);
                        }
                    } else {
                        // With no issue info, or no parent article, the cached-name check is
                        // skipped and the width-sized lookup is used directly.
                        file = ArticleImageFiles.getImageFile(cachedArticle, width, true);
                    }
                } else {
                    file = ArticleImageFiles.getImageFile(cachedArticle, width, true);
                }
            }
        }

        if (file == null) {
            return Maybe.EMPTY;
        }
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null is what
        // gets wrapped here.
        return Maybe.of(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
