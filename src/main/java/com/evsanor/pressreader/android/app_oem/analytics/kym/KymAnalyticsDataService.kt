/*
 * Builds Kym analytics payloads from the default service, device info and an issue, and delivers
 * them as a form body posted through the config repository's load stream. send serializes a
 * payload to JSON and maps its bytes through HexByteFunction. It then posts the result at once
 * when connected, or stores it in the custom_analytics_offline table under the key KymAnalytics.
 * sendQueued later reads, deletes and posts those rows.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.connection.NetworkUtils
import app.connection.ServiceRepository
import app.display.AppUtils
import app.holder.SourceHolder
import app.dispatch.HexByteFunction
import app.dispatch.KymAnalyticsConfigRepository
import kymapi.RequestFunction
import app.download2.Issue
import app.settings2.DeviceIdProvider
import app.oblanex.AnalyticsStore
import tasks.CallbackRunnable
import io.reactivex.internal.functions.Functions
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class KymAnalyticsDataService(
    private val analytics: KymAnalyticsConfigRepository,
    private val generalInfo: DeviceIdProvider,
    private val serviceManager: ServiceRepository,
    private val storage: SourceHolder<AnalyticsStore>
) {
    /**
     * Built once per service with reflective Kotlin support; send uses it to turn a Payload into
     * JSON.
     */
    private val payloadAdapter: JsonAdapter<Payload> =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Payload::class.java)

    init {
        // Registered from init, so every new instance subscribes to connectivity updates through a
        // CallbackRunnable holding this service and 4.
        NetworkUtils.observeConnectivity(CallbackRunnable(this, 4))
    }

    fun buildPayload(actionName: String, issue: Issue): Payload {
        val defaultService = serviceManager.defaultService
        // With no default service, the safe call yields null and toString turns it into the text
        // "null", so userID is never a null reference.
        val serviceId = defaultService?.timestamp.toString()
        val userName =
            if (defaultService?.isRegisteredUser() == true) defaultService.altName ?: "unregistered" else "unregistered"

        return Payload(
            action = actionName,
            userID = serviceId,
            email = userName,
            appVersion = generalInfo.versionName,
            cid = issue.cid,
            issueDate = issue.issueDate?.let {
                // A new formatter is made per call and prints year-month-day in Locale.US; a
                // missing issue date becomes an empty string.
                SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                ).format(it)
            } ?: "",
            deviceType = if (AppUtils.isLargeScreen()) "androidtablet" else "androidphone",
            osVersion = generalInfo.osRelease
        )
    }

    @Throws(IOException::class)
    fun send(payload: Payload) {
        // The JSON is encoded to UTF-8 bytes, each byte is mapped through
        // HexByteFunction.INSTANCE, and the results are joined with no separator.
        val data = payloadAdapter.toJson(payload).toByteArray().joinToString("", transform = HexByteFunction.INSTANCE as (Byte) -> CharSequence)
        // Connectivity is checked once per call. When offline and the database is null, the
        // payload is neither posted nor stored.
        if (NetworkUtils.isConnected()) {
            post(data)
        } else {
            // Keeps the payload in the offline table until it can be sent
            val store = storage.source
            val values = ContentValues()
            values.put("key", "KymAnalytics")
            values.put("payload", data)
            val database: SQLiteDatabase? = store.databaseHelper.database
            if (database != null) {
                try {
                    database.insert("custom_analytics_offline", null, values)
                } catch (e: Exception) {
                    Timber.Forest.d(e)
                }
            }
        }
    }

    fun sendQueued() {
        // Returns without posting when no database is open. All KymAnalytics rows are read first
        // and removed right after, then the collected strings are posted one by one; an empty
        // table posts nothing.
        val database: SQLiteDatabase = storage.source.databaseHelper.database ?: return
        val payloads = ArrayList<String>()
        database.query("custom_analytics_offline", arrayOf("payload"), "key=?", arrayOf("KymAnalytics"), null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                payloads.add(cursor.getString(0))
            }
        }
        database.delete("custom_analytics_offline", "key=?", arrayOf("KymAnalytics"))
        payloads.forEach { post(it) }
    }

    fun post(data: String) {
        val payload = "token=YOUR_KYM_TOKEN&data=$data"
        // map runs on whatever thread load emits on; observeOn moves only the downstream consumer
        // to the IO scheduler, and that consumer discards every value.
        analytics.load()
            .map(RequestFunction(payload, 0))
            .observeOn(Schedulers.io())
            .subscribe(Functions.emptyConsumer())
    }

    /**
     * timestamp defaults to whole seconds at construction, so 1234567 ms gives "1234". pageNumber
     * is a mutable field that buildPayload never sets.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(
        @Json(name = "action") val action: String,
        @Json(name = "timestamp") val timestamp: String = (System.currentTimeMillis() / 1000).toString(),
        @Json(name = "userID") val userID: String,
        @Json(name = "email") val email: String,
        @Json(name = "app_version") val appVersion: String,
        @Json(name = "appID") val appID: String = "1",
        @Json(name = "cid") val cid: String,
        @Json(name = "issue_date") val issueDate: String,
        @Json(name = "device_type") val deviceType: String,
        @Json(name = "OS") val os: String = "android",
        @Json(name = "OS_version") val osVersion: String,
        @JvmField
        @Json(name = "page_number") var pageNumber: String? = null
    )
}
