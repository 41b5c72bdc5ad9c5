/*
 * Runs as the body of an RxJava Completable that turns a search query into highlight rectangles
 * for one page. It first gets the page's word list, either from PageHighlightState.wordCache or by
 * extracting and parsing the page's word XML from the issue's index archive. It then matches each
 * query part against each word and stores the resulting boxes in rectCache under resultKey before
 * completing. A lock is held only around a single cache get or put. Disposal is checked between
 * steps, and a disposed run returns without completing or storing rectangles.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import app.api.ElementHandler;
import app.api.SlotHandler;
import app.connection.StorageUtils;
import app.issue2.IssuePage;
import app.issue2.SectionLabel;
import app.io.FileIO;
import logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableEmitter;

public class WordHighlightLoader implements CompletableOnSubscribe {
    public final PageHighlightState state;
    public final IssuePage page;
    public final String query;
    public final String resultKey;

    public WordHighlightLoader(PageHighlightState state, IssuePage page, String query, String resultKey) {
        this.state = state;
        this.page = page;
        this.query = query;
        this.resultKey = resultKey;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Words are cached by page index, so different queries on the same page reuse one parse.
        final String cacheKey = page.pageIndex + "";
        List<SectionLabel> words = null;
        synchronized (state.wordCache) {
            words = state.wordCache.get(cacheKey);
        }

        CompletableEmitter emittership = emitter;
        if(emittership.isDisposed()) {
            return;
        }


        if(words == null) {
            File zipFile = page.issue.getSource().getIndexFile();
            // The file name is the issue id, then _p and the page index, then .words.xml. A file
            // already extracted is reused without reading the archive again.
            File f_index = new File(StorageUtils.getSubdirectory("temp/index_word_highlight"), String.format(Locale.US, "%s_p%s.words.xml", page.issue.getSource().getIssueId(), page.pageIndex));
            // Extraction is skipped when the archive is missing or empty, and extraction failures
            // are only logged.
            if(zipFile.exists() && zipFile.length() != 0 && !f_index.exists()) {
                try {
                    List<String> l = new ArrayList<>();
                    l.add(f_index.getName());
                    FileIO.extractFiles(zipFile, f_index.getParentFile(), l, emittership);
                } catch(Throwable t) {
                    Logger.error(t);
                }
            }

            if(emittership.isDisposed()) {
                return;
            }
            // An empty list stands for a page without word data and is cached like a real one, so
            // a failed load is not retried while it stays cached.
            words = new ArrayList<>();


            if(f_index.exists()) {
                BufferedInputStream in_s = null;

                try {
                    in_s = new BufferedInputStream( new FileInputStream(f_index));

                    // Handlers on word elements and their rect children add to words during the
                    // parse; a parse error is logged and keeps whatever was collected.
                    RootElement rootElement = new RootElement("words");
                    rootElement.getChild("word").setStartElementListener(new ElementHandler(words, 2));
                    rootElement.getChild("word").getChild("rect").setStartElementListener(new SlotHandler(words, 1));
                    Xml.parse(in_s, Xml.Encoding.UTF_8, rootElement.getContentHandler());

                } catch (Throwable t) {
                    Logger.error(t);
                } finally {
                    FileIO.closeQuietly(in_s);
                }
            }

            synchronized (state.wordCache) {
                state.wordCache.put(cacheKey, words);
            }
        }

        if(emittership.isDisposed()) {
            return;
        }


        List<RectF> items = new ArrayList<>();

        for(SectionLabel word: words) {


            if(emittership.isDisposed()) {
                return;
            }

            // Skips words with no text or no rectangles, since there is nothing to measure or
            // place.
            boolean pok = word.name != null && word.name.length() != 0 && !word.items.isEmpty();

            if(pok) {
                boolean addHighlight = false;
                // The test ignores case, and any space-separated part of the query found inside
                // the word is enough; e.g. query "new york" matches "Yorkshire".
                String qLower = query.toLowerCase();
                String[] split = qLower.split(" ");
                for(String part: split) {
                    if(word.name.toLowerCase().contains(part)) {
                        addHighlight = true;
                        break;
                    }
                }

                if(addHighlight) {

                    List<RectF> highlightBoxes = new ArrayList<>();

                    // Boxes are built for every part found, not just the first. The width comes
                    // from the query part's own text, measured with the same paint as the word.
                    for(String part: query.split(" ")) {

                        float wordLength = SectionLabel.PAINT.measureText(part);

                        if(emittership.isDisposed()) {
                            return;
                        }

                        int index = 0;
                        while(true) {
                            // index++ resumes one character after each hit, so overlapping hits
                            // are kept; e.g. "aa" in "aaa" is found at 0 and 1.
                            index = word.name.toLowerCase().indexOf(part.toLowerCase(), index);
                            if (index == -1) {
                                break;
                            }
                            if(emittership.isDisposed()) {
                                return;
                            }

                            // The hit's offset is the width of the word text before it, scaled by
                            // word.ratio; e.g. a 40-unit prefix with ratio 0.5 shifts the box 20
                            // to the right.
                            float lineOffset = SectionLabel.PAINT.measureText(word.name, 0, index);

                            // One box per rectangle of the word; each keeps that rectangle's top
                            // and bottom and moves only horizontally.
                            for (Object item : word.items) {
                                Rect src = (Rect) item;
                                RectF box = new RectF();
                                box.left = src.left + lineOffset * word.ratio;
                                box.top = src.top;
                                box.bottom = src.bottom;
                                box.right = box.left + wordLength * word.ratio;
                                highlightBoxes.add(box);
                            }
                            index++;
                        }

                    }

                    items.addAll(highlightBoxes);
                }
            }
        }


        if(emittership.isDisposed()) {
            return;
        }


        // Results go under resultKey, not the page key, so several queries or pages can share the
        // three-entry cache.
        synchronized (state.rectCache) {
            state.rectCache.put(resultKey, items);
        }
        emittership.onComplete();
    }
}
