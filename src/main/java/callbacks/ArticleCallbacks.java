/*
 * Opens an issue's PDF either as one whole document or as one document per page range, each stored
 * as its own file under the issue's base directory. refresh opens what is already on disk. getPage
 * returns the document holding a page and can start a background download of that page's range.
 * downloadRange fetches a range, opens it, and posts a LibraryItemState before and after. The lock
 * set allows one download per range, and close marks the object closed and releases every
 * document.
 */
package callbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.ads.FileDownloader;
import app.comments.handlers.MultiCaseConsumer;
import app.document.PageRange;
import app.download2.Issue;
import app.event.LibraryItemState;
import bus.EventBus;
import ep.odyssey.PdfDocument;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * The PDF of an issue: the whole file once it is downloaded, else the page ranges that are
 * downloaded one by one as their pages are asked for.
 */
public final class ArticleCallbacks {
    public final Issue libraryItem;
    public PdfDocument pdfDocument;
    /**
     * Each known range maps to its open document, or to null while not downloaded; access is
     * guarded by synchronizing on the map.
     */
    public final Map<PageRange, PdfDocument> pageRanges = new HashMap<>();
    /**
     * Ranges with a download in progress.
     */
    public final HashSet<PageRange> lock = new HashSet<>();
    /**
     * The running loadItem pass, disposed by close.
     */
    public Disposable pendingRequest;
    public Disposable itemStates;
    public boolean closed;

    /**
     * refresh(false) opens whatever is already on disk before any subscription starts.
     */
    public ArticleCallbacks(Issue issue, boolean followDownloads) {
        this.libraryItem = issue;
        refresh(false);
        if (followDownloads) {
            itemStates = LibraryItemState.createProvider().subscribe(new MultiCaseConsumer(this, 8));
        }
    }

    /** Opens the whole PDF when it is there, and the downloaded ranges; with dropRanges the ranges go once the whole file is open. */
    public final synchronized void refresh(boolean dropRanges) {
        if (closed) {
            return;
        }
        // The whole file is opened at most once; after that, getPage and hasPage use it instead of
        // ranges.
        if (pdfDocument == null && libraryItem.hasValidPdf()) {
            pdfDocument = new PdfDocument(libraryItem.getPdfFile().getAbsolutePath());
        }
        synchronized (pageRanges) {
            // Once the whole file is open, the range documents are released and the map emptied.
            if (pdfDocument != null && dropRanges) {
                for (PdfDocument document : pageRanges.values()) {
                    if (document != null) {
                        document.release();
                    }
                }
                pageRanges.clear();
                return;
            }
            for (PageRange range : getRanges()) {
                File file = getRangeFile(range);
                // Example: with ranges 1-4 and 5-8 and only pdf_1_4 on disk, the map becomes {1-4:
                // document, 5-8: null}, and the null entry lets getPage find 5-8 to download.
                if (pageRanges.get(range) == null && file.length() > 0) {
                    range.progress = 100;
                    pageRanges.put(range, new PdfDocument(file.getAbsolutePath()));
                } else if (!pageRanges.containsKey(range)) {
                    pageRanges.put(range, null);
                }
            }
        }
    }

    public final boolean isValid() {
        // True even when no range is downloaded yet, as long as the item lists ranges.
        return pdfDocument != null || !getRanges().isEmpty();
    }

    /** The document that holds the page, or null while it is not downloaded; with load its range is downloaded. */
    public final PdfDocument getPage(int page, boolean load) {
        if (pdfDocument != null) {
            return pdfDocument;
        }
        PageRange missing = null;
        synchronized (pageRanges) {
            for (Map.Entry<PageRange, PdfDocument> entry : pageRanges.entrySet()) {
                // Iteration follows HashMap order; a range with a document returns at once,
                // otherwise the last matching range without one is kept for loading.
                if (entry.getKey().contains(page)) {
                    if (entry.getValue() != null) {
                        return entry.getValue();
                    }
                    missing = entry.getKey();
                }
            }
        }
        // The download runs on an io thread, so this call still returns null; a later call finds
        // the document.
        if (load && missing != null) {
            loadRange(missing);
        }
        return null;
    }

    /**
     * getDocument and renderPage may start a download; getPdfDocument and the checks below only
     * look.
     */
    public final PdfDocument getDocument(int page) {
        return getPage(page, true);
    }

    public final PdfDocument renderPage(int page) {
        return getPage(page, true);
    }

    public final PdfDocument getPdfDocument(int page) {
        return getPage(page, false);
    }

    public final boolean isPageLoaded(int page) {
        return getPage(page, false) != null;
    }

    public final boolean hasDocument(int page) {
        return isPageLoaded(page);
    }

    public final boolean hasPdfDocument(int page) {
        return isPageLoaded(page);
    }

    public final boolean isPageAccessible(int page) {
        return isPageLoaded(page);
    }

    public final boolean accepts(int page) {
        return isPageLoaded(page);
    }

    /** Whether the PDF covers the page at all, downloaded or not. */
    public final boolean hasPage(int page) {
        if (pdfDocument != null) {
            // Pages count from 1: for a 10-page file, pages 1 to 10 are covered and 0 is not.
            return page >= 1 && page <= pdfDocument.getPageCount();
        }
        synchronized (pageRanges) {
            for (PageRange range : pageRanges.keySet()) {
                if (range.contains(page)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Downloads every range of the item that is not downloaded yet. */
    public final void loadItem(Issue item) {
        // refresh first, so ranges new to the item get map entries before the key copy below.
        refresh(false);
        pendingRequest = Completable.fromAction(() -> {
            // The key copy lets downloads change the map during the loop; ranges already open are
            // skipped.
            for (PageRange range : new ArrayList<>(pageRanges.keySet())) {
                if (getPage(range.start, false) == null) {
                    downloadRange(range);
                }
            }
            pendingRequest = null;
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::log);
    }

    public final void loadRange(PageRange range) {
        synchronized (lock) {
            // lock.add returns false for a range already downloading, so a repeat request does
            // nothing.
            if (closed || !lock.add(range)) {
                return;
            }
        }
        Completable.fromAction(() -> downloadRange(range)).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::log);
    }

    final void downloadRange(PageRange range) {
        synchronized (lock) {
            // loadItem reaches this without loadRange, so the range is marked here too; the
            // finally unmarks it in every case.
            lock.add(range);
        }
        try {
            File file = getRangeFile(range);
            range.progress = 0;
            EventBus.instance.post(new LibraryItemState(libraryItem, libraryItem.getFlags(), range));
            // URLs are tried in turn until one leaves a non-empty file; the file is deleted before
            // each attempt.
            for (String url : range.pages) {
                if (file.length() > 0 || closed) {
                    break;
                }
                file.delete();
                FileDownloader.instance.downloadFile(file, url);
            }
            // An empty file after all URLs, or closing meanwhile, leaves the entry null and posts
            // no second event.
            if (file.length() > 0 && !closed) {
                synchronized (pageRanges) {
                    pageRanges.put(range, new PdfDocument(file.getAbsolutePath()));
                }
                range.progress = 100;
                EventBus.instance.post(new LibraryItemState(libraryItem, libraryItem.getFlags(), range));
            }
        } finally {
            synchronized (lock) {
                lock.remove(range);
            }
        }
    }

    final List<PageRange> getRanges() {
        synchronized (libraryItem) {
            // Copied under the item's monitor, so callers can iterate the copy without holding
            // that monitor.
            return new ArrayList<>(libraryItem.pages);
        }
    }

    final File getRangeFile(PageRange range) {
        // Example: the range 5 to 8 is stored as pdf_5_8.
        return new File(libraryItem.getBaseDir(true), "pdf_" + range.start + "_" + range.end);
    }

    public final synchronized void close() {
        // Set first, so refresh, loadRange and running downloads stop.
        closed = true;
        if (itemStates != null) {
            itemStates.dispose();
        }
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        if (pdfDocument != null) {
            pdfDocument.release();
        }
        synchronized (pageRanges) {
            for (PdfDocument document : pageRanges.values()) {
                if (document != null) {
                    document.release();
                }
            }
            pageRanges.clear();
        }
    }

    public final void release() {
        close();
    }
}
