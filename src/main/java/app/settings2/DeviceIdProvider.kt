/*
 * Gathers device and app metadata once, at construction, and derives a device identifier with its
 * salted MD5 hash. The init block reads package info, resolves the affiliation (stored value, then
 * system APK assets or resource strings), loads the stored id algorithm, detects an app update,
 * and then calls resolveDeviceId. resolveDeviceId tries the stored id, the telephony id, the
 * Android ID and then a random UUID, and each source ends in hashDeviceId, which rewrites deviceId
 * and fills prefixedDeviceId and deviceIdHash. Nothing is persisted until saveDeviceId is called,
 * so an unsaved random id changes on the next construction.
 */
package app.settings2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.connection.Holder
import app.display.AppUtils
import app.events.ResultConsumer
import com.appboy.j_2
import com.evsanor.ledevoirandroid.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Computes and persists the device identity together with device and app metadata.
 *
 * @property context Application context used for settings and package metadata.
 */
@SuppressLint("HardwareIds", "CheckResult")
class DeviceIdProvider(private val context: Context) {

    /**
     * Android OS release string.
     */
    @JvmField
    val osRelease: String = Build.VERSION.RELEASE

    /**
     * Device manufacturer.
     */
    @JvmField
    val manufacturer: String = Build.MANUFACTURER

    /**
     * Device model.
     */
    @JvmField
    val model: String = Build.MODEL

    /**
     * Current application package name.
     */
    private val packageName: String = context.packageName

    /**
     * Service name from the resources.
     */
    @JvmField
    val serviceName: String = context.getString(R.string.service_name)

    /**
     * User agent application version.
     */
    @JvmField
    val appVersion: String = "6.5"

    /**
     * SharedPreferences storing device identity state.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(AppConfig.databaseHolder.databaseName, Context.MODE_PRIVATE)

    /**
     * Application version code, or `-1` if unavailable.
     */
    private var versionCode: Long = -1

    /**
     * Application version code as text, for the web bridge.
     */
    @JvmField
    var codeVersion: String = ""

    /**
     * Whether the device id includes the package suffix.
     */
    private val includePackageInDeviceId: Boolean =
        context.resources.getBoolean(R.bool.device_id_includes_package)

    /**
     * Affiliation; defaults to the post-loaded value from the resources.
     */
    @JvmField
    var affiliation: String = context.resources.getString(R.string.affiliation_postloaded)

    /**
     * Whether the package name should be appended to the device id.
     */
    private val appendPackageToUserId: Boolean =
        context.getString(R.string.user_id_package_append).toBoolean()

    /**
     * Android ID from the secure settings.
     */
    @SuppressLint("HardwareIds")
    @JvmField
    val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @JvmField
    var cachedValue: String? = null

    /** The advertising and vendor ids the issue requests send; unset while no ads SDK gives them. */
    @JvmField
    var advertisingId: String? = null

    @JvmField
    var vendorId: String? = null

    /** The key the log archive is sealed with; hidden in the first commit, so it has no value. */
    @JvmField
    var logArchiveKey: String? = null

    /**
     * Whether the app was updated since the last run.
     */
    @JvmField
    var updatedSinceLastRun: Boolean = false

    /**
     * App version name used in user-facing metadata.
     */
    @JvmField
    var versionName: String = ""

    /**
     * Mobile network operator name.
     */
    @JvmField
    var networkOperatorName: String = ""

    /**
     * The algorithm used for device ID creation.
     */
    @JvmField
    var deviceIdAlgorithm: Int = 0

    /**
     * Resolved device identifier without the Android prefix.
     */
    @JvmField
    var deviceId: String? = null


    /**
     * Device identifier prefixed with `android_`.
     */
    @JvmField
    var prefixedDeviceId: String = ""

    /**
     * MD5 hash of the salted [prefixedDeviceId].
     */
    @JvmField
    var deviceIdHash: String = ""

    /**
     * User agent string computed from the current device metadata.
     */
    var userAgent: String = ""
        /**
         * Written only in init, after resolveDeviceId, from the version, build and package fields.
         */
        private set

    /**
     * Version and package details formatted for diagnostics.
     */
    var versionInfo: String = ""
        private set

    init {
        // A missing package is logged and treated as null, so versionCode keeps -1 and versionName
        // falls back to the literal below.
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.Forest.e(e)
            null
        }

        if (packageInfo != null) {
            // versionCode is the platform's int code widened to Long, so it can be compared with
            // the Long stored in the update-detection preferences.
            versionName = packageInfo.versionName!!
            versionCode = packageInfo.versionCode.toLong()
        } else {
            versionName = "6.5"
        }
        // Becomes "-1" when package info was unavailable.
        codeVersion = versionCode.toString()

        // Read once here, so a later change of network operator isn't reflected until a new
        // instance is built.
        networkOperatorName = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .networkOperatorName

        resolveAffiliation()

        // Must be loaded before resolveDeviceId, whose fallback steps compare against it; for
        // example, a stored 3 skips the telephony step.
        deviceIdAlgorithm = prefs.getInt(DEVICE_ID_ALGO_KEY, 0)

        val updatePrefs = context.getSharedPreferences(UPDATE_DETECTION_TAG, Context.MODE_PRIVATE)
        // A stored build of 41 with a current build of 42 gives true. Without a record of the last
        // build, any previously stored device id counts as a prior install, so the flag is also
        // true then.
        updatedSinceLastRun = if (updatePrefs.contains(LAST_RUN_APP_VERSION_KEY)) {
            updatePrefs.getLong(LAST_RUN_APP_VERSION_KEY, -10) != versionCode
        } else {
            prefs.getString(DEVICE_ID_KEY, null) != null
        }
        // Records the current build so the next construction compares against it; apply writes
        // asynchronously.
        val editor: SharedPreferences.Editor = updatePrefs.edit()
        editor.putLong(LAST_RUN_APP_VERSION_KEY, versionCode)
        editor.apply()

        // The returned algorithm is ignored here; the method's side effects set deviceId,
        // prefixedDeviceId and deviceIdHash.
        resolveDeviceId()

        // Formatted with the default locale, giving for example "…/6.5 (Android 14; Maker/Model)
        // com.pkg/1.2.3".
        userAgent = String.format(
            "Paperview/%s (Android %s; %s/%s) %s/%s",
            appVersion, Build.VERSION.RELEASE, manufacturer, model, packageName, versionName
        )
        // With versionName 1.2.3 and versionCode 42 this gives "1.2.3/42" and the package name on
        // a second line.
        versionInfo = String.format(
            Locale.US, "%s/%s\n%s",
            versionName, versionCode, packageName
        )
    }

    /**
     * A stored affiliation wins. Otherwise an updated system app searches /system/app, and only a
     * value found there is stored, so later runs take the stored-value branch. A non-updated
     * system app gets the preloaded string, which is recomputed on every run. Any other app keeps
     * the post-loaded default, and any exception leaves the default in place.
     */
    private fun resolveAffiliation() {
        // The holder lets the APK filter and readAffiliationFromApks write the found value back to
        // this method.
        val affiliationHolder = Holder(prefs.getString(AFFILIATION_KEY, null))

        // isEmpty treats null and "" alike, so an empty stored value also triggers the lookup.
        if (TextUtils.isEmpty(affiliationHolder.value)) {
            try {
                val packageManager = context.packageManager
                val appInfo = packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS
                )

                // Set only for a preinstalled system app that has since been updated.
                if (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
                    val systemFolder = File("/system/app")
                    // list returns null when the folder can't be read. The filter is handed the
                    // holder, so the value is checked again before any APK is opened.
                    val apkFiles =
                        systemFolder.list(AffiliationApkFilter(affiliationHolder, packageManager, context))

                    if (TextUtils.isEmpty(affiliationHolder.value)) {
                        if (apkFiles != null) {
                            readAffiliationFromApks(systemFolder, apkFiles, affiliationHolder)
                        }
                    }

                    if (!TextUtils.isEmpty(affiliationHolder.value)) {
                        affiliation = affiliationHolder.value ?: ""
                        val editor = prefs.edit()
                        editor.putString(AFFILIATION_KEY, affiliation)
                        editor.apply()
                    }
                } else if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // This branch is reached only when the app is a system app that hasn't been
                    // updated.
                    affiliation = context.getString(R.string.affiliation_preloaded)
                }
            } catch (e: Exception) {
                Timber.Forest.e(e)
            }
        } else {
            affiliation = affiliationHolder.value ?: ""
        }
    }

    /**
     * Opens each listed file as a zip and takes the first line of the affiliation asset from the
     * first APK that has one. A file that fails to open as a zip throws to the outer catch, which
     * ends the whole scan.
     */
    private fun readAffiliationFromApks(
        systemFolder: File,
        apkFiles: Array<String>,
        affiliationHolder: Holder<String?>
    ) {
        try {
            for (fileName in apkFiles) {
                val zf = ZipFile(File(systemFolder, fileName).absolutePath)

                try {
                    val zipEntry = zf.getEntry("assets/affiliation_system.txt")

                    if (zipEntry != null) {
                        val reader = BufferedReader(InputStreamReader(zf.getInputStream(zipEntry)))
                        try {
                            // readLine gives null for an empty entry, which leaves the holder
                            // empty so nothing is stored.
                            affiliationHolder.value = reader.readLine()
                        } finally {
                            try {
                                reader.close()
                            } catch (e: IOException) {
                                Timber.Forest.e(e)
                            }
                        }
                        // Stops at the first APK with the entry; the finally below still closes
                        // that zip.
                        break
                    }
                } finally {
                    try {
                        zf.close()
                    } catch (e: IOException) {
                        Timber.Forest.e(e)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.Forest.e(e)
        }
    }

    /**
     * Adds a package suffix at most once, because the contains check skips ids that already have
     * it, such as a stored id. For example, "abc" with package "com.x" becomes "abc_com.x", or
     * "abc.com.x" when only the append flag is set. A null id yields "android_null" through string
     * concatenation.
     */
    fun hashDeviceId() {
        // A local copy is needed because deviceId is a mutable property and can't be smart-cast.
        val ourDeviceId = deviceId //copy
        if (ourDeviceId != null) {
            if (!ourDeviceId.contains(packageName)) {
                if (includePackageInDeviceId) {
                    deviceId = ourDeviceId + '_' + packageName
                } else {
                    if (appendPackageToUserId) {
                        deviceId = ourDeviceId + '.' + packageName
                    }
                }
            }
        }
        prefixedDeviceId = "android_" + deviceId

        try {
            // The hashed input is the salt constant followed by the prefixed id, encoded as UTF-8.
            val md5 = MessageDigest.getInstance("MD5")
            md5.update((APP_FOR_HASH + prefixedDeviceId).toByteArray(Charsets.UTF_8))
            val digest = md5.digest()
            // Signum 1 keeps the value positive, but toString(16) drops leading zeros; a digest
            // starting with byte 0x0a gives 31 hex chars, so one '0' is prepended to reach 32.
            val bigInt = BigInteger(1, digest)
            val hashtext = bigInt.toString(16)
            val paddedLength = digest.size * 2
            if (hashtext.length == paddedLength) {
                deviceIdHash = hashtext
            } else {
                val t = StringBuilder(paddedLength)
                for (i in 0 until paddedLength - hashtext.length) t.append('0')
                deviceIdHash = t.append(hashtext).toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            // On failure deviceIdHash keeps its previous value, which is "" on first use.
            Timber.Forest.tag(DeviceIdProvider::class.java.name)
            Timber.Forest.e(e, "MD5 algorythm is not supported")
        }
    }

    /**
     * Returns the algorithm of the chosen source: 1 for telephony, 3 for Android ID, 5 for random,
     * or the stored value when the stored id is valid. A source is tried only while the current
     * algorithm is below its code, so a stored algorithm above 5 skips every source and leaves the
     * stored or null id.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun resolveDeviceId(): Int {
        deviceId = prefs.getString(DEVICE_ID_KEY, null)

        if (deviceId != null && isDeviceIdValid) {
            hashDeviceId()
            return deviceIdAlgorithm
        }

        // An algorithm below 1 means the telephony source hasn't been tried; it also needs the
        // telephony feature and the phone-state permission.
        if (deviceIdAlgorithm < 1 &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            && AppUtils.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)
        ) {
            try {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // A null or all-zero result fails validation and falls through to the Android ID,
                // with the algorithm already raised to 1.
                deviceId = telephonyManager.deviceId
                deviceIdAlgorithm = 1

                if (isDeviceIdValid) {
                    hashDeviceId()
                    return deviceIdAlgorithm
                }
            } catch (ex: SecurityException) {
                Timber.Forest.e(ex)
            }
        }

        if (deviceIdAlgorithm < 3) {
            deviceId = androidId
            deviceIdAlgorithm = 3

            if (isDeviceIdValid) {
                hashDeviceId()
                return deviceIdAlgorithm
            }
        }

        // fall back to a random ID
        if (deviceIdAlgorithm <= 5) {
            // Random, so each construction without a prior saveDeviceId produces a different id.
            deviceId = UUID.randomUUID().toString()
            deviceIdAlgorithm = 5
        }

        // Hashes whatever id the branches left, including a stale invalid one when no branch ran.
        hashDeviceId()

        return deviceIdAlgorithm
    }

    private val isDeviceIdValid: Boolean
        get() {
            // pre-process the value
            val ourDeviceId = deviceId ?: return false
            // Zeros become spaces and the ends are trimmed of spaces and control characters, so
            // "000000000000000" is invalid. "1020" trims to "1 2", which is still valid.
            val trimmed = ourDeviceId.replace('0', ' ').trim { it <= ' ' }
            return trimmed.isNotEmpty() && !trimmed.equals("unknown", ignoreCase = true)
        }

    /**
     * Stores the id with any package suffix already added by hashDeviceId, so the next
     * resolveDeviceId reuses it as is.
     */
    fun saveDeviceId() {
        val editor = prefs.edit()
        editor.putString(DEVICE_ID_KEY, deviceId)
        editor.putInt(DEVICE_ID_ALGO_KEY, deviceIdAlgorithm)
        editor.apply()
    }

    /**
     * Returns the hash code of the resolved device identifier.
     */
    fun deviceIdHashCode(): Int = deviceId.hashCode()

    /**
     * DEVICE_ID_KEY is also read by init's update detection. The last-run build lives in a
     * separate preferences file named by UPDATE_DETECTION_TAG.
     */
    private companion object {
        const val APP_FOR_HASH = "DEVICE_ID_SALT_PLACEHOLDER"
        const val AFFILIATION_KEY = "savedAffiliation"
        const val DEVICE_ID_KEY = "DeviceId.Value"
        const val DEVICE_ID_ALGO_KEY = "DeviceId.Algorithm"
        const val UPDATE_DETECTION_TAG = "update_detection"
        const val LAST_RUN_APP_VERSION_KEY = "last_known_app_build_version"
    }
}
