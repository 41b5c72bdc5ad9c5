/*
 * Runs as an RxJava Completable body that refreshes each available entry of
 * OnlineViewResource.sResource whose cached copy is older than the advertised version or not yet
 * downloaded. If base URLs load, each candidate URL is fetched over HTTP; otherwise the same file
 * name is read from the bundled resources/ assets. The payload is staged in a temp file and
 * unzipped into the resource's cache dir. On the first success, the new version is stored in
 * memory and in updater.prefs. The class also acts as a billing purchases listener, forwarding
 * non-empty purchase lists to an ObservableEmitter held in owner.
 */
package app.resources

import android.text.TextUtils
import app.api.BaseUrlFetcher
import app.api.ImageUrls
import util.BundleUtils
import app.connection.StorageUtils
import app.io.FileIO
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.ObservableEmitter
import timber.log.Timber

class ResourceDownloader : CompletableOnSubscribe, PurchasesResponseListener {

    /**
     * A ResourceUpdater when used as a Completable source, or an ObservableEmitter when used as a
     * purchases listener; each entry point casts it accordingly.
     */
    private val owner: Any


    /**
     * Passed to loadBaseUrls as its reload flag, and paired with purchase lists in
     * onQueryPurchasesResponse.
     */
    private val reloadAll: Boolean

    constructor(owner: Any, reloadAll: Boolean) {
        this.owner = owner
        this.reloadAll = reloadAll
    }

    override fun subscribe(rawEmitter: CompletableEmitter) {
        val updater = owner as ResourceUpdater
        val services = OnlineViewResource.sResource
        // Holds the sResource lock for the whole run, including network I/O, so other code locking
        // sResource waits until all downloads finish.
        synchronized(services) {
            try {
                run body@{
                    val emitter = rawEmitter
                    // Disposal is checked before each costly step and between resources, so a
                    // cancelled subscriber stops further downloads; a download already under way
                    // still finishes.
                    if (emitter.isDisposed) return@body

                    val baseUrlsDownloaded = try {
                        BaseUrlFetcher.loadBaseUrls(updater.context, reloadAll)
                    } catch (t: Throwable) {
                        Timber.Forest.e(t)
                        // A failed base-URL load counts as false, so downloads fall back to
                        // bundled assets instead of aborting.
                        false
                    }


                    val emitterB = rawEmitter
                    if (emitterB.isDisposed) return@body

                    val registry = OnlineViewResource.sResource.values
                    outer@for (remote in registry) {
                        if (emitterB.isDisposed) break@outer
                        if (!remote.isAvailable) continue@outer

                        val localVer = remote.mVersion
                        val remoteVer = remote.mDesc
                        // Compare the dot-separated versions segment by segment
                        var comparison = 0
                        // Equal strings skip the walk and keep comparison at 0. Otherwise the
                        // first differing segment decides: 1 when local is ahead, -1 when behind.
                        // The walk runs to the longer list's length, leaving GetVersion to answer
                        // for indexes past the shorter one.
                        if (!localVer.equals(remoteVer, ignoreCase = true)) {
                            val localParts = Pattern.compile("\\.").split(localVer)
                            val remoteParts = Pattern.compile("\\.").split(remoteVer)
                            val maxLen = maxOf(localParts.size, remoteParts.size)
                            for (idx in 0 until maxLen) {
                                val localSeg = OnlineViewResource.GetVersion(idx, localParts)
                                val remoteSeg = OnlineViewResource.GetVersion(idx, remoteParts)
                                if (localSeg != remoteSeg) {
                                    comparison = if (localSeg > remoteSeg) 1 else -1
                                    break
                                }
                            }
                        }

                        // A local version that is equal or newer still downloads if the files are
                        // missing; only an up-to-date, downloaded resource is skipped.
                        val upToDate = comparison >= 0 && remote.isDownloaded()
                        if (upToDate) continue

                        val messagesSnap: List<String>
                        // Copied under the list's own lock, so the URL loop iterates a snapshot
                        // that other threads changing mMessages cannot disturb.
                        synchronized(remote.mMessages) { messagesSnap = ArrayList(remote.mMessages) }

                        // URLs are tried in order, and the loop stops at the first one whose
                        // archive unzips; an empty or unreachable URL moves on to the next.
                        urlLoop@for (rawUrl in messagesSnap) {
                            if (TextUtils.isEmpty(rawUrl)) continue@urlLoop

                            var stream: InputStream? = null
                            var conn: HttpURLConnection? = null
                            if (baseUrlsDownloaded) {
                                val connObj = URL(rawUrl).openConnection() as HttpURLConnection
                                conn = connObj
                            } else {
                                // Only the last path component of the URL is kept, so the asset
                                // looked up is resources/ plus that file name.
                                val localFile = File(URL(rawUrl).file)
                                try {
                                    stream = updater.context.assets.open("resources/" + localFile.name)
                                } catch (nf: FileNotFoundException) {
                                    Timber.Forest.e("Unable to find $localFile")
                                } catch (t: Throwable) {
                                    Timber.Forest.e(t)
                                }
                            }

                            // A non-200 response with no asset stream skips this URL before any
                            // temp file is created.
                            val httpOk = conn != null && conn.getResponseCode() == 200
                            if (!httpOk && stream == null) continue@urlLoop

                            val tmp = File.createTempFile(remote.mKey, "zip", StorageUtils.getSubdirectory("temp"))
                            try {
                                if (conn != null) {
                                    val dl = conn.getInputStream()
                                    try {
                                        FileIO.copyToFile(dl, tmp.absolutePath)
                                    } finally {
                                        FileIO.closeQuietly(dl)
                                        conn.disconnect()
                                    }
                                } else {
                                    FileIO.copyToFile(stream, tmp.absolutePath)
                                }
                                FileIO.unzip(tmp, remote.getCacheDir(), ArrayList(), null)
                            } catch (t: Throwable) {
                                try {
                                    Timber.Forest.e(t)
                                } finally {
                                    FileIO.closeQuietly(stream)
                                    tmp.delete()
                                }
                                continue@urlLoop
                            }

                            FileIO.closeQuietly(stream)
                            tmp.delete()

                            // The version advances only after a successful unzip, so a failed
                            // refresh is retried on the next run.
                            remote.mVersion = remote.mDesc
                            val editor = updater.prefs.edit()
                            // Persisted under mKey so the cached version survives restarts.
                            editor.putString(remote.mKey, remote.mVersion)
                            editor.apply()
                            break@urlLoop
                        }
                    }
                }
            } catch (t: Throwable) {
                try {
                    val log = Timber.Forest
                    log.tag("ResourceUrlDownloader")
                    log.e(t)
                } finally {
                    val fin = rawEmitter
                    fin.onComplete()
                }
                return
            }

            val done = rawEmitter
            done.onComplete()
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        val emitter = owner as ObservableEmitter<Any>
        // Empty purchase lists emit nothing, and the BillingResult is not inspected.
        if (purchases.isNotEmpty()) {
            val update = Pair(purchases, reloadAll)
            emitter.onNext(update)
        }
    }
}
