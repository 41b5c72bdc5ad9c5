/*
 * Holds the metadata of one issue, built either from a catalog JSON object or from an id and
 * title. The two-argument constructor derives year and date from fixed character positions of the
 * id, and both fromJson layouts go through it. fromJson picks one of two JSON layouts and passes
 * the mastheads block to loadMastheads, which hands it to a config subscriber. getIssueInfo and
 * getSlug resolve through the application singleton and cache their result in a field. The sized
 * image getters append a height parameter to stored urls.
 */
package app.issue2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.catalog.ActionCallback;
import app.connection.UrlBuilder;
import app.discussion.AppConfig;
import app.di3.PressReaderApp;
import app.json.JsonUtils;
import logging.Logger;

public class Issue
{
	public String title;
	public String issueId;
	public String year;
	public String language;
	public String coverUrl;
	public String previewUrl;
	public String thumbnailUrl; // used to create thumbnail with different size
	public String colorImageUrl;
	public String whiteImageUrl;

	public Date date;
	public int version;

	@Deprecated
	public app.download2.Issue issueInfo;

	public Issue()
	{
	}

	@SuppressLint("CheckResult")
	public static Issue fromJson(JsonObject object)
	{
		Issue issue = null;

		if (object.isJsonNull())
		{
			return null;
		}

		// Objects with a version key use the newer layout, where the id is assembled from the
		// newspaper cid and the date instead of being read directly.
		if (object.has("issueVer") || object.has("version"))
		{
			JsonObject newspaper = JsonUtils.getObject(object, "newspaper");
			String title = JsonUtils.getString(newspaper, "name", null);
			String date = JsonUtils.getString(object, "date", null);
			String sectionName = "000000";
			String cid = JsonUtils.getString(newspaper, "cid", null);
			int version;
			// issueVer wins when both keys are present.
			if (object.has("issueVer"))
			{
				version = JsonUtils.getInt(object, "issueVer", 0);
			}
			else if (object.has("version"))
			{
				version = JsonUtils.getInt(object, "version", 0);
			}
			else
			{
				version = 0;
			}

			// With cid C and date D the id is C + D + "00000000001001". The constructor then takes
			// the first four characters as the year and characters 4 to 11 as the date, so the
			// date lines up only for a four-character cid.
			String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, sectionName, 0, "001001");

			issue =  new Issue(id, title);
			issue.version = version;
			// coverUrl receives the slugs.newspaper value, which getSlug then returns as is.
			issue.coverUrl = JsonUtils.findString(object, null, "slugs.newspaper");

			loadMastheads(issue, newspaper);
		}
		else
		{
			// Older layout: the local title holds the id value and is passed as the constructor's
			// id, and the explicit year assignment replaces the derived year with the cid value.
			String title = JsonUtils.findString(object, null, "id", "Id");
			String id = JsonUtils.findString(object, null, "title", "Title");
			String year = JsonUtils.findString(object, null, "cid", "CID");

			issue = new Issue(title, id);
			issue.year = year;
			issue.language = JsonUtils.findString(object, null, "Language", "language");

			loadMastheads(issue, object);
		}

		return issue;
	}

	public static String extractYear(String issueId)
	{
		// A non-empty id shorter than four characters throws StringIndexOutOfBoundsException.
		return !TextUtils.isEmpty(issueId) ? issueId.substring(0, 4) : null;
	}

	public static Date parseDate(String issueId)
	{
		// Needs at least 12 characters and reads positions 4 to 11 as yyyyMMdd. Shorter ids give
		// null, and parse failures are logged and also give null.
		String stringDate = !TextUtils.isEmpty(issueId) && issueId.length() > 11 ? issueId.substring(4, 12) : null;

		Date date = null;

		if (!TextUtils.isEmpty(stringDate))
		{
			try
			{
				date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(stringDate);
			}
			catch (Throwable e)
			{
				Logger.error(e);
			}
		}

		return date;
	}

	public static Issue loadMastheads(Issue issue, JsonObject object)
	{
		JsonObject mastheads = JsonUtils.findObject(object, new String[]{"Mastheads", "mastheads"});

		if (mastheads != null)
		{
			// The mastheads are applied by a subscriber to the config subject, not here, so the
			// issue returns unchanged.
			AppConfig.getConfigSubject().subscribe(new ActionCallback(mastheads, issue, 5));
		}

		return issue;
	}

	public app.download2.Issue getIssueInfo()
	{
		// Looked up once; later calls return the cached object.
		if (issueInfo == null)
		{
			issueInfo = PressReaderApp.getInstance().getStorage().findByIssueId(issueId);
		}

		// When storage has no record, a hidden placeholder with the same id is cached, so storage
		// is not queried again.
		if (issueInfo == null)
		{
			issueInfo = new app.download2.Issue();
			issueInfo.issueId = issueId;
			issueInfo.isHidden = true;
		}

		return issueInfo;
	}

	public String getSlug()
	{
		// Falls back to the year field, then to the effective cid of a catalog newspaper matched
		// by that value, and caches the result in coverUrl.
		if (coverUrl == null)
		{
			coverUrl = getYear();

			// replace with cid of paper
			app.catalog.Newspaper newspaper = PressReaderApp.getInstance().getCatalog().findByCid(null, getYear());

			if (newspaper != null)
			{
				coverUrl = newspaper.getEffectiveCid();
			}
		}

		return coverUrl;
	}

	public Issue(String id, String title)
	{
		this.issueId = id;
		this.title = title;
		this.year = Issue.extractYear(id);
		this.date = parseDate(id);
	}

	public String getYear()
	{
		return year;
	}

	public String getThumbnailUrl(int height)
	{
		// Assumes the url already carries a query string; height 200 appends "&height=200".
		return hasThumbnail() ? thumbnailUrl + String.format("&height=%s", height) : null;
	}

	public Date getDate()
	{
		return date;
	}

	public String getDatePart()
	{
		// Throws for ids shorter than 12 characters.
		return issueId.substring(4, 12);
	}

	public String formatDate(String format, Locale locale)
	{
		// Needs a non-null date, which parseDate leaves null for short or unparsable ids.
		return new SimpleDateFormat(format, locale).format(date);
	}

	public String getId2()
	{
		return issueId;
	}

	public String getShareUrl(Service serviceToTag, int size)
	{
		return buildShareUrl(serviceToTag, size);
	}

	public String buildShareUrl(Service serviceToTag, int size)
	{
		return new UrlBuilder().buildUrlFor(new ShareInfo(this, serviceToTag, size));
	}

	public String getTitle()
	{
		return title;
	}

	public int getVersion()
	{
		return version;
	}

	public String getPreviewUrl(int height)
	{
		return hasPreview() ? previewUrl + String.format("&height=%s", height) : null;
	}

	public boolean hasThumbnail()
	{
		return thumbnailUrl != null;
	}

	public boolean hasPreview()
	{
		return previewUrl != null;
	}

	public boolean hasLogoUrl()
	{
		return colorImageUrl != null;
	}

	public String getLogoUrl(int height)
	{
		return hasLogoUrl() ? colorImageUrl + String.format("&height=%s", height) : null;
	}
}
