/*
 * Runs when the parser finishes a document. It moves the parsed pages from the parser onto the
 * issue, then either saves the parser's media items to a cache file or restores media items from
 * that file onto the pages. The reading flag chooses the direction, so the write and read formats
 * must stay in step: a JSON array whose elements are JSON objects encoded as strings.
 */
package app.issue2;

import android.sax.EndElementListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;

import app.pagexml.PageParser;
import app.di3.PressReaderApp;
import app.io.FileIO;
import logging.Logger;

/**
 * Parser end-element listener that hands the parsed pages to the issue and writes or reads
 * the cached media items of those pages.
 */
public final class PageCacheWriter implements EndElementListener
{
    public final IssueContents issue;
    public final PageParser pageData;
    public final boolean reading;
    public final File file;

    public PageCacheWriter(IssueContents issue, PageParser pageData, boolean reading, File file)
    {
        this.issue = issue;
        this.pageData = pageData;
        this.reading = reading;
        this.file = file;
    }

    @Override
    public void end()
    {
        Objects.requireNonNull(issue);
        issue.pages = pageData.pages;
        // The parser's reference is cleared once the pages belong to the issue.
        pageData.pages = null;

        if (!reading)
        {
            // We're writing

            if (pageData.mediaRegionList != null && pageData.mediaRegionList.size() > 0)
            {
                JSONArray jsonArray = new JSONArray();
                for (MediaItem data : (LinkedList<MediaItem>) pageData.mediaRegionList)
                {
                    Objects.requireNonNull(data);
                    JsonObject object = new JsonObject();
                    object.addProperty("page_number", Integer.valueOf(data.pageNumber));
                    PageRect rect = data.layoutRect;
                    // Stored as "left top width height" separated by single spaces, the form that
                    // PageRect(String) splits.
                    object.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.width + " " + rect.height);
                    object.addProperty("xml_prefix", data.xmlPrefix);
                    object.addProperty("thumbnail", data.thumbnail);
                    object.addProperty("video_url", data.videoUrl);
                    object.addProperty("web_view_url", data.webViewUrl);
                    // Stored as the enum's ordinal number, which depends on the order of the
                    // constants.
                    object.addProperty("media_type", Integer.valueOf(data.mediaType.ordinal()));
                    if (data.galleryLinks != null)
                    {
                        JsonArray links = new JsonArray();
                        for (String link : data.galleryLinks)
                        {
                            links.add(link);
                        }
                        object.add("gallery_links", links);
                    }
                    // Each object is added as a string, so the reader parses each element twice.
                    jsonArray.put(object.toString());
                }

                FileIO.writeString(jsonArray.toString(), file);
            }
        }
        else
        {
            // We're reading

            try
            {
                JsonParser parser = new JsonParser();
                final JsonArray array = parser.parse(FileIO.readStream(new FileInputStream(file)).toString()).getAsJsonArray();

                MediaItem mediaData;
                Iterator<JsonElement> iterator = array.iterator();
                while (iterator.hasNext())
                {
                    String value = iterator.next().getAsString();

                    mediaData = new MediaItem(parser.parse(value).getAsJsonObject());
                    // pageNumber is 1-based, so page 1 maps to index 0. A number outside the page
                    // list throws and stops the loop.
                    IssuePage page = issue.pages.get(mediaData.pageNumber - 1);
                    if (page.mediaItems == null)
                    {
                        page.mediaItems = new ArrayList<>();
                    }

                    // Playable items are stored as the object the navigation controller creates
                    // for them; others are stored as parsed.
                    if (mediaData.isPlayable())
                        page.mediaItems.add(PressReaderApp.getInstance().navigationController.createPlayable(mediaData));
                    else
                        page.mediaItems.add(mediaData);
                }
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
        }
    }
}
