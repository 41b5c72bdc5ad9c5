package app.issue

import app.api.MoshiFactory
import app.auth.ResultConsumer
import app.callbacks.SessionActivity
import app.db.library.MyLibraryItemDbAdapter
import app.di3.PressReaderApp
import app.document.DocumentItem
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger

/**
 * Opens an issue from the screens: finds its title in the catalog, then orders and opens it in a
 * new session; callback runs once the order completes.
 */
object NewspaperOpenHelper {
    private val disposables = CompositeDisposable()

    @JvmStatic
    fun openOrDownload(activity: SessionActivity?, options: IssueOpener.OpenOptions, callback: Runnable?) {
        val info = options.info
        disposables.add(
            PressReaderApp.getInstance().catalog.observeFind(info.name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(info, activity, options, callback, 1))
        )
    }

    /**
     * Opens the issue from the library, offline, when it is fully downloaded; otherwise runs
     * otherwise.
     */
    @JvmStatic
    fun openIfDownloaded(activity: SessionActivity, info: NewspaperInfo, otherwise: Runnable) {
        val issue = PressReaderApp.getInstance().storage.findByPrefixAndDate(info.name, info.date)
        if (issue != null && issue.isFullyDownloaded) {
            val options = IssueOpener.OpenOptions(info)
            options.isFromCache = true
            options.isOffline = true
            openOrDownload(activity, options, null)
        } else {
            otherwise.run()
        }
    }

    /** Opens or downloads the issue of info; this version's OpenOptions has no supplements or continue flag to set. */
    @JvmStatic
    fun openNewspaperInfo(activity: SessionActivity?, info: NewspaperInfo, includeSupplements: Boolean, isContinue: Boolean) {
        openOrDownload(activity, IssueOpener.OpenOptions(info), null)
    }

    /** The library item of the document, made and stored in the library on first use. */
    @JvmStatic
    fun getOrCreateDocumentItem(document: Document): DocumentItem {
        val storage = PressReaderApp.getInstance().storage
        val item = DocumentItem(document)
        (storage.findByIssueId(item.getIssueId()) as? DocumentItem)?.let { return it }
        item.timestamp = MyLibraryItemDbAdapter.insert(item)
        storage.addItem(item)
        return item
    }

    /**
     * Opens the document in the document reader, through its library item. A document known only by
     * its id and title (a catalog card's) that the library does not hold yet is first read from the
     * catalog (catalog/v1/documents/<id>, as the hub reads one), for its formats and pages.
     */
    @JvmStatic
    fun openDocument(activity: SessionActivity?, document: Document) {
        val service = PressReaderApp.getInstance().router.defaultService
        if (document.formats == null && service != null
            && PressReaderApp.getInstance().storage.findByIssueId(DocumentItem(document).getIssueId()) == null) {
            disposables.add(
                RestRequest(service, "catalog/v1/documents/" + document.id).execute()
                    .map { MoshiFactory.moshi.adapter(Document::class.java).fromJson(it.toString())!! }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ openDocument(activity, it) }, { Logger.error(it) })
            )
            return
        }
        activity?.startActivity(PressReaderApp.getInstance().navigator.createIssueIntent(getOrCreateDocumentItem(document)))
    }

    @JvmStatic
    fun dispose() {
        disposables.clear()
    }
}
