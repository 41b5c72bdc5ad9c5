/*
 * Presents a card in the downloaded library, built on RoundedCoverRenderer with
 * FilterMode.Downloaded. It picks a thumbnail source by the item's runtime type, classifies
 * access, and sends a tap either to selection toggling in edit mode or to opening the item. The
 * init block subscribes to the edit-mode and selected-items streams and to ItemOpenedEvent on
 * RxBus. These subscriptions update the two flags that bindView and isSelectedInEditMode read, and
 * republish through editModeSubject and selectedItemsSubject. Every subscription goes into the
 * CompositeDisposable passed in, so disposing it stops all updates.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.books.BookCatalog as OpenLibraryItemAction
import app.authorization.ui.DialogDismissClick
import app.books3.LicensedBook
import bus.EventBus as RxBus
import app.callbacks.SessionActivity
import app.connection.ServiceInfo2
import app.connection.UrlBuilder
import app.di3.PressReaderApp
import app.document.DocumentItem
import app.download2.Issue
import app.event.ItemOpenedEvent
import app.imageloading.ThumbnailImage
import com.bumptech.glide.load.model.GlideUrl
import app.issue.BookLicenseController as BookOpener
import app.issue.NewspaperOpenHelper
import app.issue2.IssuePage
import app.issue2.PageRect
import app.navigation.Navigator
import app.pdfrender.PdfImageModel
import callbacks.ArticleCallbacks
import selection.SelectionEvent
import app.oblanex.AssetPackUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.pressreader.android.publications.model.Document
import ep.odyssey.PdfDocument
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.download.NewspaperCardItem.AccessType
import ui.cover.RoundedCoverRenderer

class LibraryItemPresenter(
    service: ServiceInfo2,
    subscription: CompositeDisposable,
    baseUrl: String,
    preferredWidth: Int,
    preferredHeight: Int,
    selectedItemsObservable: Observable<List<ServiceInfo2>>,
    isInEditModeObservable: Observable<Boolean>
) : RoundedCoverRenderer(
    service, subscription, baseUrl, preferredWidth, preferredHeight,
    false, false, false, FilterMode.Downloaded) {

    private val disposableHolder: OpenLibraryItemAction? = null
    private val downloadController: BookOpener? = null
    /**
     * Set in init from selectedItemsObservable; it only counts while isSelectionActive is true,
     * through isSelectedInEditMode.
     */
    private var isSelected = false
    private var isSelectionActive = false
    /**
     * A BehaviorSubject replays the latest edit-mode value, so a view that subscribes after the
     * change still gets the current state.
     */
    @JvmField val editModeSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Carries the action type of each ItemOpenedEvent seen while edit mode is on; a PublishSubject
     * delivers only to current subscribers.
     */
    @JvmField val selectedItemsSubject: PublishSubject<ItemOpenedEvent.Action> = PublishSubject.create()
    var currentItem: Issue? = null
    private val contentLoader = UrlBuilder()

    /**
     * Picks the image model by type: a DocumentItem gives a ThumbnailImage, a LicensedBook gives a
     * GlideUrl for its preview, and a downloaded PDF Issue gives a locally rendered page; anything
     * else uses the superclass URL.
     */
    override val thumbnailUrl: Any? get() {
        if (newspaper is DocumentItem) {
            val documentItem = newspaper as DocumentItem
            // A missing metadata URL becomes an empty string, and a null result from splitUrl
            // means no thumbnail at all.
            val url = contentLoader.splitUrl(
                documentItem.fetchMetadataRemote(documentItem.pageCount) ?: "",
                UrlBuilder.Parameters(
                    newspaper.cid, null, null, null, null, null, AssetPackUtils.nearestWidthStep(thumbnailSize), null, null as String?
                )
            )
            return if (url == null) null
            else ThumbnailImage.createWithThumbnail(url.first, url.second)
        }
        if (newspaper is LicensedBook) {
            // The preview width is snapped with nearestWidthStep; a null or empty URL returns
            // null, so no image request is made.
            val url = contentLoader.buildUrl(
                (newspaper as LicensedBook).previewUrl,
                UrlBuilder.Parameters(null, null, null, null, null, null, AssetPackUtils.nearestWidthStep(thumbnailSize), null, null as String?)
            )
            return if (url.isNullOrEmpty()) null else GlideUrl(url)
        }
        if (newspaper is Issue) {
            val issue = newspaper as Issue
            // All three conditions must hold, and ArticleCallbacks must also be valid; otherwise
            // the code falls through to the superclass thumbnail.
            if (PdfDocument.isPDFSupported() && issue.hasPdf() && issue.isDownloaded) {
                val page: IssuePage = IssuePage(1)
                page.issueLayout = issue
                page.bounds = PageRect(0, 0, issue.pageCount, issue.columnCount)
                val pdfController = ArticleCallbacks(issue, false)
                if (pdfController.isValid) {
                    return PdfImageModel(pdfController, page, false, true)
                }
            }
        }
        return super.thumbnailUrl
    }

    /**
     * Example: a purchased, unlocked Issue gives None, and an Issue that is neither purchased nor
     * locked gives New. SampleBook also needs the item to be a LicensedBook.
     */
    override fun getAccessType(): AccessType {
        // Kotlin groups this as (Issue and purchased) or isSampleBook, so a locked Issue enters
        // the first branch even when it is not purchased.
        return if (newspaper is Issue && (newspaper as Issue).isPurchased || isSampleBook) {
            if (isSampleBook && newspaper is LicensedBook) {
                AccessType.SampleBook
            } else {
                AccessType.None
            }
        } else {
            AccessType.New
        }
    }

    override val isSmartEnabled: Boolean get() {
        return false
    }

    val isSelectedInEditMode: Boolean
        get() = isSelectionActive && isSelected
    /**
     * True only for an Issue with isLocked set; any other type yields false.
     */
    private val isSampleBook: Boolean
        private get() = (newspaper as? Issue)?.isLocked ?: false

    /**
     * In edit mode a tap only toggles selection. Otherwise the branch depends on the selected
     * flag, the premium status and the item type.
     */
    override fun bindView(context: Context, view: View, selected: Boolean) {
        if (isSelectionActive) {
            toggleSelection()
        } else if (!selected && PressReaderApp.getInstance().userProfile.isPremium) {
            if (newspaper is DocumentItem) {
                NewspaperOpenHelper.openDocument(
                    context as SessionActivity,
                    Document(
                        (newspaper as DocumentItem).cid,
                        newspaper.title ?: "",
                        null,
                        (newspaper as DocumentItem).document.readingDirection,
                        null,
                        null,
                        null
                    )
                )
            } else if (newspaper is LicensedBook) {
                // The book travels to the details screen as a Serializable under this key.
                val args = Bundle().apply {
                    putSerializable(
                        "BookDetailsFragment.Book",
                        (newspaper as LicensedBook).book
                    )
                }
                PressReaderApp.getInstance().navigator.openBookDetails(
                    Navigator.lookup.getCurrentFragment(context), args
                )
            } else {
                // When there is no current fragment, nothing opens.
                Navigator.lookup.getCurrentFragment(context)?.let {
                    PressReaderApp.getInstance().navigator.openIssueOnDate(
                        it,
                        newspaper.cid,
                        newspaper.serviceName,
                        newspaper.issueDate
                    )
                }
            }
        } else if (newspaper is LicensedBook) {
            // This checks that a current fragment exists but passes the top fragment to openBook.
            if (Navigator.lookup.getCurrentFragment(context) != null) {
                downloadController?.let { controller ->
                    val book = newspaper as LicensedBook
                    val activity = context as Activity
                    controller.openBook(
                        book.book,
                        activity,
                        Navigator.lookup.getTopFragment(context),
                        subscription
                    )
                }
            }
        } else {
            // Other items are assumed to be Issues when the intent is built; the launch runs
            // directly.
            val activity = Navigator.lookup.getActivity<Activity>(context)
            // Without a resolvable Activity the tap does nothing.
            if (activity != null) {
                val intentLauncher = {
                    activity.startActivity(
                        PressReaderApp.getInstance().navigator.createIssueIntent(
                            newspaper as Issue
                        )
                    )
                }
                intentLauncher()
            }
        }
    }

    /**
     * Posts the inverse of the current edit-mode selection without flipping isSelected locally;
     * the flag changes only when selectedItemsObservable emits a new list. Items that are not
     * Issues cannot be selected.
     */
    fun toggleSelection() {
        if (newspaper is Issue) {
            RxBus.post(SelectionEvent(
                newspaper as Issue, !isSelectedInEditMode
            ))
        }
    }

    override fun getPurchaseController(): BookOpener? {
        return downloadController
    }

    override fun createLicenseChecker(): OpenLibraryItemAction? {
        return disposableHolder
    }

    init {
        subscription.add(isInEditModeObservable.subscribe { inEditMode: Boolean ->
            isSelectionActive = inEditMode
            editModeSubject.onNext(inEditMode)
        })
        subscription.add(selectedItemsObservable.subscribe { selectedItems: List<ServiceInfo2> ->
            isSelected = selectedItems.contains(service)
        })

        val invalidatedEvent = RxBus.observe(ItemOpenedEvent::class.java)
        // The filter reads isSelectionActive when each event arrives, so events outside edit mode
        // are dropped.
        subscription.add(invalidatedEvent.filter { isSelectionActive }.subscribe { event: ItemOpenedEvent ->
            selectedItemsSubject.onNext(event.type)
        })
    }
}
