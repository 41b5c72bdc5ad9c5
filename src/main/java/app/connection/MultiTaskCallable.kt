/*
 * Runs one of several background jobs, chosen by kind, with payload as that job's input, so one
 * Callable type can be handed to an executor for different work. Kind 0 renews an issue's download
 * license through a service request and saves the returned expiry and flags on the issue. Kind 1
 * turns an XML node of cids into Newspaper objects. Kind 2 refreshes the library. Kind 3 waits
 * until a media URL has content and then reads its duration. Any other kind counts a feed's
 * article names.
 */
package app.connection

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import app.api.IssueApi
import app.api.ServiceRequest
import app.catalog.Newspaper
import app.di3.PressReaderApp
import app.download2.Issue
import app.download2.MyLibraryCatalog
import timber.log.Timber
import app.xml.XmlNode
import com.evsanor.pressreader.android.oem.Main
import homefeed.IssueFeedProvider
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class MultiTaskCallable(
    val payload: Any?,
    val kind: Int,
) : Callable<Any?> {
    @Throws(Exception::class)
    override fun call(): Any? {
        // The cast in each branch must match kind, or call() throws ClassCastException. Any kind
        // outside 0..3 takes the feed-size branch.
        when (kind) {
            0 -> return kind0_download(payload as Issue)
            1 -> return kind1_changedCids(payload as XmlNode?)
            2 -> return kind2_silentRefresh(payload as Main)
            3 -> return kind3_duration(payload as String)
            else -> return kind4_feedSize(payload as IssueFeedProvider)
        }
    }

    private fun kind0_download(item: Issue): Any {
        // 'Z' is quoted, so it is matched as literal text and not as a zone. Setting UTC makes the
        // parsed instant read the server time as UTC instead of the device's zone.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        parser.timeZone = TimeZone.getTimeZone("UTC")

        val callable = ServiceRequest("renew-download-license", true)
        val fmt = IssueApi.dateFormat()
        // The request body carries the cid and the issue date, written with IssueApi's date
        // format.
        callable.extraXml =
            "<CID>" + item.cid + "</CID>" +
            "<issueDate>" + fmt.format(item.issueDate ?: "") + "</issueDate>"
        val service = PressReaderApp.getInstance().router.getService(item.serviceName)
        callable.sendDefault(service, null)

        val root = callable.responseNode
        // parse throws ParseException when expiration-date doesn't match the pattern. That ends
        // the task before any item field changes or the item is saved.
        item.publishDate = parser.parse(root.getChild("expiration-date").text)
        // A positive max-screenshot gives pendingCode 0, and zero or a negative value gives 1, so
        // "5" gives 0 and "0" gives 1. Text that isn't an integer leaves pendingCode as it was.
        root.getChild("max-screenshot").text.toIntOrNull()?.let {
            item.pendingCode = if (it.toInt() > 0) 0 else 1
        }
        // Same inverted mapping: 3 gives 0, 0 gives 1, and non-numeric text leaves soundDisabled as
        // it was.
        root.getChild("TTS-enable").text.toIntOrNull()?.let {
            val flag = if (it.toInt() > 0) 0 else 1
            item.soundDisabled = flag
        }
        // The item is saved only after all three fields are set, and the same item object is the
        // result.
        PressReaderApp.getInstance().storage.updateItem(item)
        return item
    }

    /**
     * A child is kept only if at least one parsed value differs from the field of its newly
     * created Newspaper. A null node gives an empty list.
     */
    private fun kind1_changedCids(node: XmlNode?): Any {
        val updated = ArrayList<Newspaper>()
        val locale = Locale.US
        val dateFmt = SimpleDateFormat("yyyy-MM-dd", locale)
        val timeFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)

        if (node != null) {
            val cidsNode: XmlNode = node.getChild("cids")
            for (child: XmlNode in cidsNode.children) {
                val n = Newspaper()
                // Lowercasing with Locale.US keeps the cid the same whatever the device locale is.
                n.cid = child.getAttribute("cid").lowercase(Locale.US)
                var dirty = false

                try {
                    val raw = child.getAttribute("date")
                    // An empty or missing date skips the child entirely, and so does an unparsable
                    // one in the catch below, so every returned Newspaper has an issueDate.
                    if (!TextUtils.isEmpty(raw)) {
                        val d: Date = dateFmt.parse(raw)
                        if (d != n.issueDate) {
                            n.issueDate = d
                            dirty = true
                        }
                    } else continue
                } catch (e: ParseException) {
                    Timber.e(e)
                    continue
                }

                try {
                    val raw = child.getAttribute("activated")
                    // A missing activated value and an unparsable one, handled in the catch, both
                    // fall back to the current time.
                    val d: Date = if (TextUtils.isEmpty(raw)) Date() else timeFmt.parse(raw)
                    if (d != n.activationDate) {
                        n.activationDate = d
                        dirty = true
                    }
                } catch (e: ParseException) {
                    val now = Date()
                    Timber.e(e)
                    if (now != n.activationDate) {
                        n.activationDate = now
                        dirty = true
                    }
                }

                if (child.getAttribute("layout-version") != null) {
                    // These integer parses aren't caught. A non-numeric attribute throws
                    // NumberFormatException out of call() before node.recycle() runs.
                    val v = child.getAttribute("layout-version").toInt()
                    dirty = dirty or (n.layoutVersion != v)
                    n.layoutVersion = v
                }
                if (child.getAttribute("sound-disabled") != null) {
                    val v = Integer.parseInt(child.getAttribute("sound-disabled"))
                    dirty = dirty or (n.radioDisabled != v)
                    n.radioDisabled = v
                }
                // expunge-id takes precedence, and expunge-version is read only when expunge-id is
                // absent.
                if (child.getAttribute("expunge-id") != null) {
                    val v = child.getAttribute("expunge-id")
                    dirty = dirty or (v != n.expungeVersion)
                    n.expungeVersion = v
                } else if (child.getAttribute("expunge-version") != null) {
                    val v = child.getAttribute("expunge-version")
                    dirty = dirty or (v != n.expungeVersion)
                    n.expungeVersion = v
                }
                if (child.getAttribute("issue-version") != null) {
                    val v = Integer.parseInt(child.getAttribute("issue-version"))
                    dirty = dirty or (n.issueVersion != v)
                    n.issueVersion = v
                }
                if (child.getAttribute("width") != null) {
                    val v = Integer.parseInt(child.getAttribute("width"))
                    dirty = dirty or (n.previewWidth != v)
                    n.previewWidth = v
                }
                if (child.getAttribute("height") != null) {
                    val v = Integer.parseInt(child.getAttribute("height"))
                    dirty = dirty or (n.previewHeight != v)
                    n.previewHeight = v
                }
                if (dirty) updated.add(n)
            }
            // Recycled only after the loop, since the children are read until then.
            node.recycle()
        }
        return updated
    }

    private fun kind2_silentRefresh(main: Main): Any {
        // The result is Unit, so a caller's Future only signals that the refresh returned.
        main.myLibraryCatalog.refreshLibrary(false)
        return Unit
    }

    @Throws(Exception::class)
    private fun kind3_duration(url: String): Any? {
        // Poll with HEAD requests, backing off up to 5 s, until the resource has content
        var wait: Long = 1000
        while (true) {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.setRequestMethod("HEAD")
            // A non-200 status, or a Content-Length that is missing (-1) or zero, counts as no
            // content yet.
            val length = if (conn.getResponseCode() == 200) conn.getContentLength() else -1
            if (length > 0) break
            // wait doubles before each sleep, so the sleeps are 2000 ms, then 4000 ms, then 5000
            // ms for every later try.
            wait = Math.min(wait * 2, 5000L)
            Thread.sleep(wait)
        }

        val r = MediaMetadataRetriever()
        r.setDataSource(url, HashMap<String, String>())
        // The duration comes back as millisecond text. It is null when the retriever has none,
        // which makes the result null.
        val ms: String? = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return ms?.toLong()
    }

    private fun kind4_feedSize(provider: IssueFeedProvider): Any {
        // The result is the number of article names in the provider's layout.
        return provider.getLayout().articleNames.size
    }
}
