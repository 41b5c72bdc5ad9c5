/*
 * Models one library issue: its catalog fields, its reading state, and an atomic flags word whose
 * bits record which downloaded parts exist and whether the issue is complete, saved or read. Part
 * files (thumbnail, layout, pages, small pages, zooms, PDF) live under getBaseDir. That is
 * cacheDir when chooseStorageDir picked one, and otherwise a per-issue folder under the data
 * directory. The hasValid* checks test those files, and archives go through isFileValid, whose ZIP
 * check is cached per path. cleanInvalidFiles deletes failing parts and clears their bits, then
 * updateFlags sets the complete bit from capabilityMask and persists the flags. Saved, read and
 * offline changes go through stateHandler and its item and are written with
 * MyLibraryItemDbAdapter.
 */
package app.download2;

import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.ads.FileDownloader;
import app.ads.NewsstandEntry;
import app.api.ImageUrls;
import app.api.IssueApi;
import app.catalog.Newspaper;
import app.connection.NetworkUtils;
import app.connection.ServiceInfo2;
import app.connection.StorageUtils;
import app.connection.TaskExecutor;
import app.connection.UrlBuilder;
import app.db.ExpungeTable;
import app.db.library.MyLibraryItemDbAdapter;
import app.db.library.MyLibraryStatsDbAdapter;
import app.di3.PressReaderApp;
import app.download3.ItemHolder;
import bus.EventBus;
import app.oblanex.AssetPackUtils;
import app.io.FileIO;
import app.io.FileInfo;
import app.issue2.Article;
import app.issue2.IssueContents;
import app.document.PageRange;
import app.storage2.DatabaseQueries;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import ep.odyssey.PdfDocument;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.text.StringsKt;
import timber.log.Timber;

public class Issue implements Cloneable, ServiceInfo2 {

	/**
	 * Set only by chooseStorageDir. When it is non-null, getBaseDir returns it directly and
	 * getStorageDir uses its cache subfolder.
	 */
	public File cacheDir;

	/**
	 * Publication title
	 */
	public String title;

	public String displayName;

	/**
	 * Issue id
	 */
	public String issueId;

	public String description;

	public String subtitle;

	/**
	 * Service name
	 */
	public String serviceName;

	public Newspaper.PublicationType sectionInfo;

	/**
	 * Issue publication date
	 */
	public Date publishDate;

	public Date expiryDate;

	public String categoryName;

	/**
	 * Copied into metadata.version when getMetadata builds the metadata. getIssueVersion ignores
	 * this field and parses the id instead.
	 */
	public int issueVersion;

	public boolean enableSmart;

	public String countryCode;

	/**
	 * 0 means sound is allowed; isRadioSupported requires 0.
	 */
	public int soundDisabled;

	public String schedule;

	public int fileSize;

	public int columnCount;
	/** Stored in the width column beside columnCount (height). */
	public int pageCount;
	/** The layout version (layout_version). */
	public int layoutVersion;
	/** Whether the issue has been opened (is_opened). */
	public boolean isOpened;
	/** The expunge version as the server sent it (expunge_version). */
	public String expungeVersionText;

	public boolean isLocal;

	public boolean isLocked;

	public boolean isPurchased;

	public boolean isPremium;

	public boolean isTrial;

	public boolean isSample;

	public boolean isPreorder;

	public boolean isHidden;

	public boolean isPreview;

	/** Password of a downloaded issue folder (NewspaperView's issue_password extra). */
	public String password;

	/** Per-issue screenshot protection; null leaves it to the configured secure cids. */
	public Integer screenshotProtection;

	public app.issue2.Issue metadata;

	public NewsstandEntry advertisement;
	public int size;

	/** Readers that have this issue open; its content is dropped when the last one closes. */
	public int openCount;

	public String accessLevel;
	public IssueContents articles;

	/**
	 * isVisible and isRightToLeft both return this same field.
	 */
	public boolean visible;

	public boolean isArchived;

	public boolean isStored;

	public boolean isAvailable;

	public ProgressListener progressListener;

	public IssueObserver issueObserver;

	public Date lastReadDate;

	public String supplementName;

	public String key;

	public long publishTimestamp;

	public long timestamp;

	public boolean isDiggitDisabled;

	public long lastUpdated;

	public long lastAccessed;

	public boolean isFavorite;

	public boolean isDownloading;
	public boolean isBookmarked;
	public boolean isFinished;
	public boolean isVoteDisabled;
	public boolean isRead;
	public boolean isSynced;
	public boolean isOffline;
	public boolean isCached;
	public boolean isNew;
	public boolean isDownloaded;
	public boolean isRestricted;
	public boolean isEvernoteDisabled;
	public boolean isLoading;
	public boolean isFavoriteTag;
	public String categoryId;

	public List<PageRange> pages = new ArrayList<>();

	public final ArrayList bookmarks = new ArrayList<>();

	/**
	 * Holds the last value passed to updateProgress, which is forced to 100 once the issue is
	 * fully downloaded. cleanInvalidFiles resets it to 0.
	 */
	public final AtomicInteger progress = new AtomicInteger();

	/**
	 * Keyed by lowercase absolute path. An entry records the length and modification time at which
	 * the file last opened as a ZIP, so isFileValid can skip reopening it.
	 */
	public final Hashtable<String, FileInfo> fileInfoCache = new Hashtable<>();

	public int status = 2;

	/**
	 * Content bits: 4 thumbnail, 8 layout, 0x10 pages, 0x20 zooms, 0x80 pdf, 0x800 small pages
	 */
	public AtomicInteger flags = new AtomicInteger();

	public String expungeVersion = "";

	public int accessType = -1;
	public int backgroundColor = -1;
	public int currentPageNumber = 1;
	public int priority = 0;
	/**
	 * setSaved, clearSavedFlag, markRead and setOfflineMode all act through this handler and its
	 * item rather than on this object's flags directly.
	 */
	public MyLibraryItemAction stateHandler = new ServiceDownloadAction(this);
	public Integer pendingCode = null;

	// content bits that must all be present for a complete download
	public int capabilityMask = (PdfDocument.isPDFSupported() ? 128 : 32) | 0xa5c;

	public boolean allowRefresh = true;
	/**
	 * setSaved checks and clears this on the state handler's item, so the ItemHolder event is
	 * posted once per item.
	 */
	public boolean needsRegistration = true;
	/** Downloads even where the network setting would hold it back (DQSyncWorker, DownloadTask.canStream). */
	public boolean forceDownload;
	public app.download3.DownloadTask downloadTask;

	/**
	 * Built lazily on the first call from issueId and title, with categoryName as language and
	 * issueVersion as version. Later changes to those fields do not reach the cached object, yet
	 * getCid, getShortId and getIssueDate all read it.
	 */
	public app.issue2.Issue getMetadata() {
		if (metadata == null) {
			metadata = new app.issue2.Issue(issueId, title);
			metadata.language = categoryName;
			metadata.version = issueVersion;
		}
		return metadata;
	}

	/**
	 * Prefers a cache subfolder of cacheDir when it exists or can be made. Otherwise it falls back
	 * to StorageUtils' issue/<id> subdirectory, so a failed mkdirs silently switches the location.
	 */
	public final File getStorageDir() {
		final File cacheDir = this.cacheDir;
		if (cacheDir != null) {
			File cachedDir = new File(cacheDir, "cache");
			if (cachedDir.exists() || cachedDir.mkdirs()) {
				return cachedDir;
			}
		}
		return StorageUtils.getSubdirectory("issue/" + getIssueId());
	}

	/**
	 * Checks the PDF when the flags carry one and the device supports PDF, and the zooms
	 * otherwise. It then requires a base directory and valid thumbnail, pages, layout and small
	 * pages; each of those counts as valid when its flag bit is clear.
	 */
	public final boolean isFullyCached() {
		boolean specificCache = true;
		if (hasPdf() && PdfDocument.isPDFSupported()) {
			specificCache = hasValidPdf();
		} else {
			specificCache = hasValidZooms();
		}
		return specificCache && getBaseDir(false) != null && hasValidThumbnail() && hasValidPages() && hasValidLayout() &&
				hasValidSmallPages();
	}

	/**
	 * True when the publish date is less than 365 days after lastReadDate; a null on either side
	 * gives false. A publish date earlier than lastReadDate makes the difference negative, so it
	 * is also true.
	 */
	public final boolean isRecent() {
		if (lastReadDate == null) {
			return false;
		}
		if (publishDate == null) {
			return false;
		}
		return (publishDate.getTime() - lastReadDate.getTime() < TimeUnit.DAYS.toMillis(365));
	}

	/**
	 * getBaseDir(false) is checked first, but getLayoutFile calls getBaseDir(true), which may
	 * create the folder.
	 */
	public final boolean hasValidLayout() {
		if (!hasLayout()) {
			return true;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		File layoutFile = getLayoutFile();
		return layoutFile.exists() && isFileValid(layoutFile);
	}

	/**
	 * Object.clone makes a shallow copy, so the flags and progress atomics, the lists and
	 * fileInfoCache are shared with the original. Returns null if cloning throws.
	 */
	@Override
	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Timber.e(e);
			return null;
		}
	}

	public final boolean hasValidPages() {
		if ((getFlags() & 0x10) == 0) {
			return true;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		File pagesDir = getPagesDir();
		return pagesDir.exists() && isFileValid(pagesDir);
	}

	/**
	 * setSaved always sets 0x100 alongside 0x1000, so a saved item also reads as marked read.
	 */
	public final boolean isMarkedRead() {
		return isSaved() || ((getFlags() & 0x100) != 0);
	}

	/**
	 * Unlike the archive parts, the PDF is only tested for existence and is never opened.
	 */
	public final boolean hasValidPdf() {
		if (!hasPdf()) {
			return false;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		return getPdfFile().exists();
	}

	/** Whether the whole PDF is downloaded, so no page range is needed any more. */
	public final boolean isAvailable() {
		return hasValidPdf();
	}

	/**
	 * Bit 1 is set by updateFlags. A trial issue never counts as fully downloaded, even with that
	 * bit set.
	 */
	public final boolean isFullyDownloaded() {
		return !isTrial && (getFlags() & 1) != 0;
	}

	public final boolean hasValidSmallPages() {
		if ((getFlags() & 0x800) == 0) {
			return true;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		File smallPagesDir = getSmallPagesDir();
		return smallPagesDir.exists() && isFileValid(smallPagesDir);
	}

	// A trial item is a purchase advice: only its thumbnail is downloaded until it is bought.
	public final boolean isPendingPurchase() {
		return isTrial;
	}

	/**
	 * For a non-trial issue, bit 0x40 alone is enough.
	 */
	public final boolean isAvailableOffline() {
		return !isTrial && (isFullyDownloaded() || (getFlags() & 0x40) == 64);
	}

	/**
	 * Decodes the thumbnail at a quarter of its size (inSampleSize 4) only to prove it is a
	 * readable image. A missing file or a failed decode gives false.
	 */
	public final boolean hasValidThumbnail() {
		if (!hasThumbnail()) {
			return true;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		File thumbnailFile = getThumbnailFile();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;
		Bitmap pageBitmap = !thumbnailFile.exists() ? null : BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), opts);
		return pageBitmap != null;
	}

	/**
	 * Blocks on the pages-metadata request for the given page numbers and copies ArticleId,
	 * comment counts and like/hate counts into the articles matched by RegionId. Returns true only
	 * when a JSON array came back and was walked. No connection, no articles, an unknown or
	 * offline service, or both features off all return false. Exceptions are logged and return
	 * false, keeping any updates already made.
	 */
	public final boolean loadArticleRegions(int... numbers) {
		boolean result = false;

		if (NetworkUtils.isConnected() && articles != null) {
			// Local issues get zero comment counts, and vote-disabled issues get zero likes and
			// hates.
			boolean noLikeComments = isLocal;
			boolean noLikeArticle = isVoteDisabled;

			final Service service = PressReaderApp.getInstance().getRouter().getService(serviceName);
			if (service == null || service.offline || noLikeComments && noLikeArticle) {
				return false;
			}

			try {
				Single likeCommentArticlePages = IssueApi.getPagesMetadata(service, getIssueId(), numbers);
				JsonElement element = (JsonElement) likeCommentArticlePages.blockingGet();
				if (element != null && element.isJsonArray()) {
					JsonArray jPages = element.getAsJsonArray();
					for (int i = 0; i < jPages.size(); i++) {
						JsonObject jPage = jPages.get(i).getAsJsonObject();
						JsonArray jArticles = jPage.getAsJsonArray("Articles");
						for (int k = 0; k < jArticles.size(); k++) {
							// articles is re-read for each entry, so if it becomes null mid-loop
							// the method returns false.
							if (articles == null) {
								return false;
							}
							JsonObject jArticle = jArticles.get(k).getAsJsonObject();
							String regionId = jArticle.getAsJsonPrimitive("RegionId").getAsString();
							Article article = articles.findArticle(regionId);
							if (article != null) {
								article.displayName = jArticle.getAsJsonPrimitive("ArticleId").getAsString();
								if (!noLikeComments) {
									// Comment count is stored in the article's commentCount field.
									article.commentCount = jArticle.getAsJsonPrimitive("Comments").getAsInt();
								} else {
									article.commentCount = 0;
								}
								if (!noLikeArticle) {
									int likeIt = jArticle.getAsJsonPrimitive("LikeIt").getAsInt();
									int hateIt = jArticle.getAsJsonPrimitive("HateIt").getAsInt();
									article.setPageInfo(0, likeIt, hateIt);
								} else {
									article.setPageInfo(0, 0, 0);
								}
							}
						}
					}
					result = true;
				}
			} catch (Throwable error) {
				Timber.e(error);
			}
		}
		return result;
	}

	/**
	 * Single.fromCallable is lazy: IssueContentsLoader runs on the computation scheduler only when
	 * the result is subscribed.
	 */
	public Single<IssueContents> fetchArticlesAsync(final boolean loadLikeAndCommentFlags) {
		return Single.fromCallable(new IssueContentsLoader(this, loadLikeAndCommentFlags))
				.subscribeOn(Schedulers.computation());
	}

	/**
	 * Needs the app's radio setting, enableSmart, accessType 1, a positive layoutVersion and
	 * soundDisabled 0. On top of that it needs either local TTS or a reachable online service.
	 */
	@Override
	public final boolean isRadioSupported() {
		boolean isSupported = PressReaderApp.getInstance().getAppConfiguration().settingsOptions.radioSupport &&
				enableSmart && accessType == 1 && layoutVersion > 0 && soundDisabled == 0;
		Service service = PressReaderApp.getInstance().getRouter().getService(serviceName);
		return isSupported && (PressReaderApp.getInstance().getServerConfig().isUseLocalTts() ||
				(PressReaderApp.getInstance().getSearch().isReachable(service) && !service.offline));
	}

	/**
	 * A file is valid when it is non-empty and opens as a ZIP. A cache hit skips the ZIP open only
	 * if the length, the modification time and the case-insensitive path still match the recorded
	 * values. Any mismatch drops the entry and opens the file again.
	 */
	public final boolean isFileValid(File file) {
		// Lowercased so that paths differing only in case share one cache entry.
		String absolutePath = file.getAbsolutePath().toLowerCase();
		if (!file.exists() || file.length() == 0) {
			fileInfoCache.remove(absolutePath);
			return false;
		}
		boolean isConsistent = true;
		FileInfo info = fileInfoCache.get(absolutePath);
		if (info != null) {
			isConsistent = file.exists() &&
					file.length() > 0 &&
					file.isFile() &&
					file.length() == info.length &&
					file.lastModified() == info.lastModified &&
					StringsKt.equals(file.getAbsolutePath(), info.path, true);
			if (isConsistent) {
				return true;
			}
		}
		fileInfoCache.remove(absolutePath);

		try {
			// Opening and closing the archive is the whole check; a file that will not open as a
			// ZIP throws and is reported invalid.
			new ZipFile(file).close();
			fileInfoCache.put(absolutePath, new FileInfo(file));
		} catch (Throwable error) {
			Timber.e(error);
			return false;
		}
		return true;
	}

	/**
	 * Uses dir/<id> only if it already holds at least one non-empty regular file. Otherwise it
	 * returns dir/issues/<id> and creates it when asked. Example: dir/ABC holding only an empty
	 * file leads to dir/issues/ABC.
	 */
	public final File getIssueDirectory(File dir, final boolean create) {
		File issueDir = new File(dir, getIssueId());

		if (issueDir.exists()) {
			final File[] files = issueDir.listFiles();
			if (files != null && files.length > 0) {
				for (File dirEntry : files) {
					if (dirEntry.isFile() && dirEntry.length() > 0) {
						return issueDir;
					}
				}
			}
		}
		File issuesDir = new File(dir, "/issues/" + getIssueId());
		if (create) {

			issuesDir.mkdirs();
		}
		return issuesDir;
	}

	/**
	 * Short-circuits to valid only when PDF is unsupported and zooms were never flagged. With PDF
	 * support it always checks the zooms archive.
	 */
	public final boolean hasValidZooms() {
		if ((!PdfDocument.isPDFSupported() && (getFlags() & 0x20) == 0)) {
			return true;
		}
		if (getBaseDir(false) == null) {
			return false;
		}
		File zoomsDir = getZoomsDir();
		return zoomsDir.exists() && isFileValid(zoomsDir);
	}

	/**
	 * Both branches set the read bit 0x100; saving adds 0x1000 and unsaving removes it. The item's
	 * flags are written under its timestamp, and then the handler is cancelled.
	 */
	public void setSaved(boolean isSaved) {
		if (isSaved) {
			stateHandler.item.flags.set(stateHandler.item.getFlags() | 0x1000 | 0x100);
		} else {
			stateHandler.item.flags.set((stateHandler.item.getFlags() | 0x100) & ~0x1000);
		}

		if (isSaved && stateHandler.item.needsRegistration) {
			EventBus.INSTANCE.post(new ItemHolder(stateHandler.item));
			stateHandler.item.needsRegistration = false;
		}
		MyLibraryItemDbAdapter.updateState(stateHandler.item.timestamp, stateHandler.item.getFlags());
		stateHandler.cancel();
	}

	public void markSaved() {
		setSaved(true);
	}

	/**
	 * Removes the issue's base directory
	 */
	public final void deleteCacheDir() {
		// getBaseDir(false) avoids creating the issue folder only to delete it.
		final File baseDir = getBaseDir(false);

		if (baseDir != null && baseDir.exists()) {
			FileIO.deleteRecursively(baseDir);
		}
	}

	/**
	 * Delete pdf ranges from the base directory
	 */
	public final void deletePdfRanges() {
		// getBaseDir(true) creates the base directory if it is missing. Every file that
		// PdfCacheFileFilter accepts is then deleted, and each result is logged.
		final File baseDir = getBaseDir(true);
		if (!baseDir.exists()) {
			return;
		}

		final File[] files = baseDir.listFiles(PdfCacheFileFilter.INSTANCE);
		for (File file : files) {
			String file1 = String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(), file.getName(), Boolean.valueOf(file.delete()));
			Timber.Forest logger = Timber.Forest;
			logger.tag("MyLibraryItem");
			logger.d(file1);
		}
	}

	/**
	 * For each part that fails its check, deletes its file and clears both its content bit and the
	 * complete bit 1. Zooms are checked only without PDF support, and the PDF only with it.
	 */
	public final void cleanInvalidFiles() {
		boolean isValid = hasValidThumbnail();
		if (!isValid) {
			File thumbnailFile = getThumbnailFile();
			if (thumbnailFile.exists()) {

				thumbnailFile.delete();
			}

			flags.set(getFlags() & ~4 & ~1);
		}

		isValid = hasValidPages();
		if (!isValid) {
			File pagesDir = getPagesDir();
			if (pagesDir.exists()) {

				pagesDir.delete();
			}

			flags.set(getFlags() & ~0x10 & ~1);
		}

		isValid = hasValidSmallPages();
		if (!isValid) {
			File smallPagesDir = getSmallPagesDir();
			if (smallPagesDir.exists()) {

				smallPagesDir.delete();
			}

			flags.set(getFlags() & ~0x800 & ~1);
		}

		isValid = hasValidLayout();
		if (!isValid) {
			File layoutFile = getLayoutFile();
			if (layoutFile.exists()) {

				layoutFile.delete();
			}

			flags.set(getFlags() & ~8 & ~1);
		}

		if (!PdfDocument.isPDFSupported()) {
			isValid = hasValidZooms();
			if (!isValid) {
				File zoomsDir = getZoomsDir();
				if (zoomsDir.exists()) {

					zoomsDir.delete();
				}

				flags.set(getFlags() & ~0x20 & ~1);
			}
		} else {
			isValid = hasValidPdf();
			if (!isValid) {
				File pdfFile = getPdfFile();
				if (pdfFile.exists()) {

					pdfFile.delete();
				}

				flags.set(getFlags() & ~0x80 & ~1);
			}
		}
		// Completion is recomputed here, so bit 1 comes back if the remaining bits still satisfy
		// the mask. Progress then restarts from 0.
		updateFlags();
		progress.set(0);
	}

	/**
	 * Clears both the saved and read bits, persists them, then restarts the handler with true.
	 */
	public void clearSavedFlag() {
		stateHandler.item.flags.set(stateHandler.item.getFlags() & ~0x1000 & ~0x100);
		MyLibraryItemDbAdapter.updateState(stateHandler.item.timestamp, stateHandler.item.getFlags());
		stateHandler.start(true);
	}

	/*Clear all saved info, clear cache, ect.*/
	public void register() {
		if (hasPendingSync()) {
			markRead();
		}
		PressReaderApp.getInstance().getStorage().removeItem(this);
		// Remove from database
		MyLibraryItemDbAdapter.delete(this);

		final Issue issue = this;
		TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
			@Override
			public final void run() {
				DatabaseQueries.deletePagesForItem(issue);
				ExpungeTable.deleteExpunges(issue);
				MyLibraryStatsDbAdapter.deleteStats(issueId);
				// Runs on the executor thread, so it uses whatever cacheDir holds at that moment.
				deleteCacheDir();
				FileIO.deleteRecursively(getStorageDir());
				PressReaderApp.getInstance().getUserProfile().removeIssue(issue);
			}
		});
	}

	/**
	 * Select current directory of Issue
	 */
	public final void chooseStorageDir() {
		// Resets cacheDir first, so it stays null unless the selected directory reports enough
		// space and the issue folder under it is readable and writable. In that case getBaseDir
		// falls back to the data directory.
		final File dataDir;

		cacheDir = null;
		File storageDir = PressReaderApp.getInstance().getServerConfig().selectedDir;
		if (storageDir != null) {
			storageDir.mkdirs();

			// Use the data directory only when it reports at least 100 MB
			if (StorageUtils.getStorageSize(false, storageDir) >= 100 * 1024 * 1024) {
				dataDir = getIssueDirectory(storageDir, true);
				if (dataDir.exists() && dataDir.canRead() && dataDir.canWrite()) {
					cacheDir = dataDir;
				}
			}
		}
	}

	public void setOfflineMode(boolean offline) {
		stateHandler.start(offline);
	}

	/**
	 * The field changes immediately, while PageNumberSaver stores the value on the task executor.
	 */
	public final void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
		TaskExecutor.instance.execute(
				new PageNumberSaver(this, currentPageNumber));
	}

	/**
	 * Downloads advertisement
	 */
	public final void downloadAdvertisement() {
		// The issue id in downloadingUrls keeps a second call for the same issue from starting
		// while this one runs. Each non-empty advertisement URL is fetched into a fixed file name
		// under the base directory.
		FileDownloader fileDownloader = FileDownloader.instance;
		if (!fileDownloader.downloadingUrls.contains(getIssueId())) {
			fileDownloader.downloadingUrls.add(getIssueId());
			final NewsstandEntry advertisement = this.advertisement;
			if (advertisement == null) {
				return;
			}

			if (!TextUtils.isEmpty(advertisement.url)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_bag"), advertisement.url);
			}
			if (!TextUtils.isEmpty(advertisement.adviseUrl)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_advice_bag"), advertisement.adviseUrl);
			}
			if (!TextUtils.isEmpty(advertisement.unreadUrl)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_unread_bag"), advertisement.unreadUrl);
			}

			if (!TextUtils.isEmpty(advertisement.newstandUrl)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_bag"), advertisement.newstandUrl);
			}
			if (!TextUtils.isEmpty(advertisement.newstandAdviceUrl)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_advice_bag"), advertisement.newstandAdviceUrl);
			}
			if (!TextUtils.isEmpty(advertisement.newstandUnreadUrl)) {
				fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_unread_bag"), advertisement.newstandUnreadUrl);
			}

			fileDownloader.downloadingUrls.remove(getIssueId());
			System.out.println(":::::::::: advertisement display is downloaded for " + getTitle());
		}
	}

	public void resetSavedFlag() {
		clearSavedFlag();
	}

	/**
	 * The folder is created on every call.
	 */
	public final File getSubDir(String name) {
		File subDir = new File(getStorageDir(), name);
		subDir.mkdirs();
		return subDir;
	}

	public Issue setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
		return this;
	}

	public void clearListener() {
		progressListener = null;
	}

	/**
	 * Example: id X, highRes, width 200, height 300 gives .X_hq_pt_200_w0_h300.jpg. The width
	 * value follows _pt_, and the _w slot always holds 0.
	 */
	public final File getPageImageFile(String name, boolean highRes, int width, int height) {
		String fileName = "." + getIssueId() + (highRes ? "_hq" : "") + "_pt_" + width + "_w" + 0 + "_h" + height + ".jpg";
		return new File(getSubDir(name), fileName);
	}

	public final File getThumbnailImageFile(boolean highRes, int width, int height) {
		return getPageImageFile("thumbnail", highRes, width, height);
	}

	/**
	 * Only cancels the state handler; no flags change here.
	 */
	public void markRead() {
		stateHandler.cancel();
	}

	/**
	 * A fully downloaded issue always reports 100. The listener is notified only on a change or
	 * when forced. The first time the issue is fully downloaded with no lastReadDate, the current
	 * time is stored there and written as the download date.
	 */
	public final void updateProgress(int progress, boolean forceNotify) {
		if (isFullyDownloaded()) {
			progress = 100;
		}
		if (progress != this.progress.get() || forceNotify) {
			this.progress.set(progress);
			final ProgressListener progressListener = this.progressListener;
			if (progressListener != null) {
				progressListener.onProgress(this.progress.get());
			}
		}
		if (isFullyDownloaded() && lastReadDate == null) {
			this.lastReadDate = new Date();
			MyLibraryItemDbAdapter.updateDownloadDate(this);
		}
	}

	@Override
	public final String toString() {
		return String.format("%s (%s)", getTitle(), getIssueId());
	}

	/**
	 * Uses the catalog entry's secondaryTitle when it is present and non-empty, otherwise
	 * displayName.
	 */
	public final void updateCategory() {
		String categoryName;

		Newspaper catalog = PressReaderApp.getInstance().getCatalog().findByCid(null, getCid());
		if (catalog != null && !TextUtils.isEmpty(catalog.secondaryTitle)) {
			categoryName = catalog.secondaryTitle;
		} else {
			categoryName = displayName;
		}
		this.categoryName = categoryName;
	}

	/**
	 * Sets the complete bit 1 in three cases: every mask bit is present; the mask without bits
	 * 0x200 and 8 is present on an issue without enableSmart; or a trial has its thumbnail.
	 * Example with PDF support: the mask is 0xadc, so flags 0x8d4 pass the second case when
	 * enableSmart is false. The stored state has bit 2 cleared, while the in-memory bit 2 is left
	 * as is.
	 */
	public final void updateFlags() {
		if ((getFlags() & capabilityMask) == capabilityMask ||
				((getFlags() & capabilityMask) == (capabilityMask ^ 0x208) && !enableSmart) ||
				((getFlags() & 4) == 4 && isTrial))
			flags.set(getFlags() | 1);
		MyLibraryItemDbAdapter.updateState(timestamp, getFlags() & ~2);
	}

	/**
	 * cacheDir wins when it is set. Otherwise the per-issue folder under the data directory is
	 * chosen through getIssueDirectory. With createNotExisting false, nothing is created.
	 */
	public final File getBaseDir(boolean createNotExisting) {
		File baseDir;

		if (cacheDir != null) {
			if (createNotExisting) {
				cacheDir.mkdirs();
			}
			return cacheDir;
		}

		baseDir = StorageUtils.getDataDir(createNotExisting);

		return getIssueDirectory(baseDir, createNotExisting);
	}

	public final File getIndexFile() {
		return new File(getBaseDir(true), "index");
	}

	/**
	 * Get issue short id.
	 */
	public final String getShortId() {
		return getMetadata().getDatePart();
	}

	public final String getLocalizedName(String dateTimePattern, Locale locale) {
		return getMetadata().formatDate(dateTimePattern, locale);
	}

	public String getIssueId() {
		return issueId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public File getLayoutFile() {
		return new File(getBaseDir(true), "layout");
	}

	public Long getPublishTimestamp() {
		return publishTimestamp;
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getPagesDir() {
		return new File(getBaseDir(true), "pages");
	}

	// The pages archive, which the page renderers open by its path.
	public final String getStorageKey() {
		return getPagesDir().getAbsolutePath();
	}

	public File getPdfFile() {
		return new File(getBaseDir(true), "pdf");
	}

	/**
	 * Applies the same 100 override as updateProgress without notifying anyone.
	 */
	public final int getProgressPercent() {
		return isFullyDownloaded() ? 100 : progress.get();
	}

	public final File getSmallPagesDir() {
		return new File(getBaseDir(true), "small_pages");
	}

	public final int getFlags() {
		return flags.get();
	}

	public final File getThumbnailFile() {
		return new File(getBaseDir(true), "thumbnail");
	}

	// The downloaded thumbnail, as a file URL the image loader takes.
	public final String getThumbnailUrl() {
		return Uri.fromFile(getThumbnailFile()).toString();
	}

	/**
	 * Builds a thumbnail URL whose base is fetched blockingly from the service on each getBaseUrl
	 * call and whose width is snapped by nearestWidthStep. An unknown service gives a null base.
	 */
	public String fetchMetadataRemote(final int width) {
		return new UrlBuilder().buildUrlFor(new UrlBuilder.UrlSource() {
			@Override
			public final String getBaseUrl() {
				final Service service = PressReaderApp.getInstance().getRouter().getService(serviceName);
				return service != null ? ImageUrls.getThumbnailUrls(service).blockingGet() : null;
			}

			@Override
			public final UrlBuilder.Parameters getParameters() {
				return new UrlBuilder.Parameters(
						getCid(),
						1,
						null,
						Issue.this.getShortId(),
						Issue.this.getIssueVersion(),
						expungeVersion,
						AssetPackUtils.nearestWidthStep(width),
						null, null);
			}
		});
	}

	public final File getWhiteMastheadFile() {
		return new File(getBaseDir(true), "white-masthead");
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public final File getZoomsDir() {
		return new File(getBaseDir(true), "zooms");
	}

	public final boolean hasLayout() {
		return (getFlags() & 8) != 0;
	}

	public final boolean hasPdf() {
		return (getFlags() & 0x80) != 0;
	}

	public final boolean hasThumbnail() {
		return (getFlags() & 4) != 0;
	}

	public final boolean isSaved() {
		return (getFlags() & 0x1000) != 0;
	}

	public final boolean hasPendingSync() {
		return (getFlags() & 2) != 0;
	}

	/**
	 * Any expiry date counts, whether or not it has passed.
	 */
	public final boolean isArchivedOrExpired() {
		return isArchived || expiryDate != null;
	}

	public boolean isVisible() {
		return visible;
	}

	// visible holds the IsRightToLeft flag of the activation and the is_right_to_left column.
	public final boolean isRightToLeft() {
		return visible;
	}

	@Override
	public String getCid() {
		return getMetadata().getYear();
	}

	@Override
	public final boolean getEnableSmart() {
		return enableSmart;
	}

	@Override
	public final String getExpungeVersion() {
		return expungeVersion;
	}

	@Override
	public final Date getIssueDate() {
		return getMetadata().getDate();
	}

	/**
	 * Reads characters 18 and 19 of the issue id as the version; for example, an id ending in "03"
	 * at those positions gives 3. Ids shorter than 20 characters throw
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	@Override
	public int getIssueVersion() {
		return Integer.parseInt(issueId.substring(18, 20));
	}

	@Override
	public String getPreviewUrl() {
		return null;
	}

	@Override
	public final String getSchedule() {
		return schedule;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean hasSupplements() {
		return false;
	}

	@Override
	public final boolean isFree() {
		return false;
	}

	public final File getColorMastheadFile() {
		return new File(getBaseDir(true), "color-masthead");
	}

	public String getDescription() {
		return description;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Receives the value updateProgress has just stored.
	 */
	public interface ProgressListener {
		void onProgress(int progress);
	}

	public interface IssueObserver {
		void onChanged();
	}
}
