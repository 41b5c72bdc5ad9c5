/*
 * Represents one catalog card for the publication held in a ServiceInfo2 and leaves view binding
 * to subclasses. From that publication and the app configuration it works out a thumbnail source,
 * a display date and an access tier. It also builds a ThumbnailStateTracker whose tap handler
 * opens the item, downloads it, or changes its saved flag, depending on download state. Subclasses
 * supply the license checker and purchase controller through hooks that return null here, so book
 * taps do nothing unless those hooks are overridden.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import app.callbacks.SessionActivity
import app.di3.PressReaderApp
import app.oblanex.AssetPackUtils
import app.catalog.Newspaper
import app.discussion.AppConfig
import app.connection.ServiceInfo2
import app.connection.UrlBuilder
import io.reactivex.disposables.CompositeDisposable
import app.books3.LicensedBook
import app.navigation.Navigator
import app.issue.BookLicenseController
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.books.BookCatalog
import app.imageloading.ThumbnailImage

import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.load.model.GlideUrl

abstract class NewspaperCardItem(newspaper: ServiceInfo2, subscription: CompositeDisposable, baseUrl: String, thumbnailSize: Int, thumbnailOrientation: Int, filterMode: NewspaperFilter.FilterMode) {
  var newspaper: ServiceInfo2
    private set
  val subscription: CompositeDisposable
  val baseUrl: String
  val thumbnailSize: Int
  val thumbnailOrientation: Int
  private val filterMode: NewspaperFilter.FilterMode
  private val urlBuilder = UrlBuilder()
  val previewEnabled: Boolean
  /**
   * Both lazy values are captured on first access and are not recomputed afterwards.
   */
  val title: String by lazy { newspaper.title ?: "" }
  open val isSmartEnabled: Boolean by lazy { newspaper.enableSmart }

  init {
    this.newspaper = newspaper
    this.subscription = subscription
    this.baseUrl = baseUrl
    this.thumbnailSize = thumbnailSize
    this.thumbnailOrientation = thumbnailOrientation
    this.filterMode = filterMode
    // Read once at construction, so later configuration changes do not affect this card.
    previewEnabled = PressReaderApp.getInstance().getAppConfiguration().newspaperSettings.previewEnabled
  }

  /**
   * Sources are tried in order: a preview URL, then a document thumbnail, then a URL built from
   * issue data. The result is null only when the issue URL cannot be split.
   */
  open val thumbnailUrl: Any?
    get() {

      val previewUrl = newspaper.previewUrl
      if (previewUrl != null) {
        // Only the width is filled in, rounded by nearestWidthStep; every other parameter is left
        // null.
        val url = urlBuilder.buildUrl(previewUrl, UrlBuilder.Parameters(null, null, null, null, null, null, AssetPackUtils.nearestWidthStep(thumbnailSize), null, null as String?))
        return GlideUrl(url)
      }

      // Documents take their thumbnail from the configured image host
      val nspr = newspaper
      if (nspr is Newspaper) {
        val nsprImpl = nspr
        if (nsprImpl.type == Newspaper.PublicationType.Document) {
          return ThumbnailImage.createWithThumbnail(String.format("%s%s", AppConfig.getConfigSubject().value?.name, nsprImpl.thumbnailImageId), "?" + newspaper.cid)
        }
      }

      // For a Newspaper with a parent, the parent's cid, date and versions drive the thumbnail.
      // Under LatestIssueDates the issue's own data is kept instead.
      var issueInfo: ServiceInfo2 = newspaper
      val parent = (issueInfo as? Newspaper)?.parent
      if (parent != null && filterMode !== NewspaperFilter.FilterMode.LatestIssueDates) {
        issueInfo = parent
      }

      val urlParts = urlBuilder.splitUrl(baseUrl, UrlBuilder.Parameters(
              issueInfo.cid,
              1,
              issueInfo.issueDate, null,
              issueInfo.issueVersion,
              issueInfo.expungeVersion,
              AssetPackUtils.nearestWidthStep(thumbnailSize), null, null as String?))
      // The split pair becomes the image base and its query part.
      return if (urlParts == null) null else ThumbnailImage.createWithThumbnail(urlParts.first, urlParts.second)
    }

  abstract fun bindView(context: Context, view: View, smartEnabled: Boolean)

  /**
   * Returns the author of a Book, or of a LicensedBook's wrapped book. It is empty for other types
   * or when the wrapped book is null.
   */
  val bookCid: String
    get() {
      return if (newspaper is Book) {
        (newspaper as Book).author
      } else if (newspaper is LicensedBook) {
        if ((newspaper as LicensedBook).book != null) {
          (newspaper as LicensedBook).book!!.author
        } else {
          ""
        }
      } else {
        ""
      }
    }

  /**
   * Identity by default; subclasses can override it to transform the loaded thumbnail.
   */
  open fun processBitmap(source: Bitmap): Bitmap {
    return source
  }

  /**
   * A missing issueDate gives an empty string. A default schedule uses the resource pattern; any
   * other schedule shows the month name and a four-digit year in the device locale.
   */
  fun formatIssueDate(context: Context): String {
    val issueDate = newspaper.issueDate
    return if (issueDate != null) {
      if (Newspaper.isDefaultSchedule(newspaper.schedule)) {
        SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault()).format(issueDate)
      } else {
        SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(issueDate)
      }
    } else {
      ""
    }
  }

  /**
   * A cid in the sample list wins outright. Free needs all four conditions: isFree,
   * previewEnabled, the zone not active, and the service not primary. For example, a free title
   * with preview on is Free, but is None once its service is primary. SampleBook and New are never
   * returned here.
   */
  open fun getAccessType(): AccessType {
    val notifications = PressReaderApp.getInstance().getNotifications()
    val userInMiroVik = notifications.mirovikEnabled && notifications.currentZone.isActive()
    val activeService: Service? = androidx.recyclerview.widget.g_2.a()
    var isPrimary = false
    if (activeService != null) {
      // isPrimary stays false when there is no active service or its settings hold no data.
      val observable = PressReaderApp.getInstance().settingsProvider.findSubject(activeService)?.value?.getData()
      if (observable != null) {
        isPrimary = observable.primary
      }
    }
    return if (PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.sampleIssuesCids.contains(newspaper.cid)) {
      AccessType.SampleIssue
    } else if (newspaper.isFree && previewEnabled && !userInMiroVik && !isPrimary) {
      AccessType.Free
    } else {
      AccessType.None
    }
  }

  /**
   * Taps are dispatched on the tracker's download state: Downloading, Cloud, or any other state.
   */
  open fun createActionBinding(): ThumbnailStateTracker {
    return ThumbnailStateTracker(newspaper, subscription, createLicenseChecker()) { activity: Activity, item: View, state: ThumbnailStateTracker.ThumbnailState ->
      val status = state.status
      if (status === NewspaperDownloadProgress.DownloadState.Downloading) {
        // While a download is running, a tap only marks the item saved.
        state.item?.markSaved()
      } else if (status === NewspaperDownloadProgress.DownloadState.Cloud) {
        val issue = state.item
        // A cloud item that is not yet read opens the book, otherwise its saved flag is cleared
        if (issue != null && !issue.isMarkedRead) {
          val currentFragment: RouterFragment? = Navigator.lookup.getCurrentFragment(activity)
          // A Book opens only when a current fragment exists and a purchase controller is
          // provided.
          if (newspaper is Book) {
            currentFragment?.let {
              getPurchaseController()?.openBook(newspaper as Book, activity, Navigator.lookup.getTopFragment(activity), subscription)
            }
          } else if (newspaper is LicensedBook) {
            val book = (newspaper as LicensedBook).book
            // A LicensedBook additionally needs a non-null wrapped book.
            if (currentFragment != null && book != null) {
              getPurchaseController()?.openBook(book, activity, Navigator.lookup.getTopFragment(activity), subscription)
            }
          }
        } else {
          state.item?.clearSavedFlag()
        }
      } else {
        // In every other state, a tap opens or downloads the content.
        val nspr = newspaper as? Newspaper
        if (nspr?.type === Newspaper.PublicationType.Document) {
          // With no attached document, one is built from cid and title. Its direction is "RTL"
          // when hasAudio is set and "LTR" otherwise.
          val document = (newspaper as Newspaper).document
                  ?: Document(newspaper.cid, newspaper.title ?: "", null, if ((newspaper as Newspaper).hasAudio) "RTL" else "LTR", null, null, null)
          // The activity must be a SessionActivity; any other activity fails the cast.
          NewspaperOpenHelper.openDocument(activity as SessionActivity, document)
        } else {
          val currentFragment: RouterFragment? = Navigator.lookup.getCurrentFragment(activity)
          if (newspaper is Book) {
            currentFragment?.let {
              getPurchaseController()?.openBook(newspaper as Book, activity, Navigator.lookup.getTopFragment(activity), subscription)
            }
          } else if (newspaper is LicensedBook) {
            val book = (newspaper as LicensedBook).book
            if (currentFragment != null && book != null) {
              getPurchaseController()?.openBook(book, activity, Navigator.lookup.getTopFragment(activity), subscription)
            }
          } else {
            // Plain issues are described to the opener as cid for name, issue date, service name
            // as key, and the parsed schedule as status.
            val issueInfo = NewspaperInfo()
            issueInfo.name = newspaper.cid
            issueInfo.date = newspaper.issueDate
            issueInfo.issueKey = newspaper.serviceName
            issueInfo.status = Newspaper.parsePeriodicity(newspaper.schedule)
            NewspaperOpenHelper.openOrDownload(activity as SessionActivity, IssueOpener.OpenOptions(issueInfo), null)
          }
        }
      }
    }
  }

  /**
   * Null here, so the tracker gets no license checker unless a subclass supplies one.
   */
  open fun createLicenseChecker(): BookCatalog? {
    return null
  }

  /**
   * Null here, so every openBook call above is skipped unless a subclass overrides this.
   */
  open fun getPurchaseController(): BookLicenseController? {
    return null
  }

  enum class AccessType {
    None, Free, SampleIssue, SampleBook, New
  }

  companion object {
    /**
     * Fixed to Locale.US so the compact digits do not change with the device locale.
     */
    val COMPACT_DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.US)
  }


}
