/*
 * Builds web URLs that carry device and session details. extendRichMediaLink adds them as query
 * parameters to links that opt in, and webContentUrl puts them into a slash-separated path for a
 * named page. Both use the same values, which are read once at construction: OS version, package
 * name, default locale and app version, plus a screen size from getDimension. A later change of
 * the default locale is not reflected in the URLs.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import app.catalog.Newspaper
import app.connection.ServiceRepository
import app.display.AppUtils
import app.drm.RichMediaLinkExtender
import app.reader.views.NavItem
import login.AppToken
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class KymWebLinkExtender(
    private val context: Context,
    private val appToken: AppToken,
    private val serviceManager: ServiceRepository
) : RichMediaLinkExtender {
    companion object {
        /**
         * Sent both as the OS query parameter and as a path segment in webContentUrl.
         */
        const val OS_ANDROID = "1"
    }

    private val androidVersion = Build.VERSION.RELEASE
    private val packageName: String = context.packageName
    private val locale = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * Converts the real screen size from pixels to density-independent units and truncates, so
     * 1080x2400 at density 2.625 gives "411x914".
     */
    private fun getDimension(con: Context): String {
        val screenSize = AppUtils.getRealScreenSize(con)
        val width = (screenSize.x / AppUtils.density).toInt()
        val height = (screenSize.y / AppUtils.density).toInt()
        return "${width}x${height}"
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * A plain substring test on the whole URL decides whether anything is added, and links without
     * "param=1" come back unchanged. Otherwise nine parameters are appended through Uri.Builder,
     * which encodes their values. The issue date is written as an eight-digit year, month and day
     * in US locale.
     */
    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        if (url.contains("param=1") == false)
            return url

        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("OS", OS_ANDROID)
        uriBuilder.appendQueryParameter("OSVersion", androidVersion)
        uriBuilder.appendQueryParameter("appID", packageName)
        uriBuilder.appendQueryParameter("webviewName", "reading")
        uriBuilder.appendQueryParameter("locale", locale)
        uriBuilder.appendQueryParameter("dimension", getDimension(context))
        uriBuilder.appendQueryParameter("appToken", appToken.getToken(AppToken.Scope.WEBVIEW))
        uriBuilder.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        uriBuilder.appendQueryParameter("cid", cid)

        return uriBuilder.build().toString()
    }

    /**
     * The uid segment is empty for a device account and otherwise holds the default service's
     * timestamp. The cid segment uses shortTitle, then parentCid, then empty. A given width in
     * pixels becomes one number, so 1200 at density 2.0 yields "600" rather than a WxH pair. Every
     * segment is followed by a slash, so an empty value leaves "//" in the path.
     */
    fun webContentUrl(pageName: NavItem, newspaper: Newspaper?, width: Int? = null): String {
        val service = serviceManager.defaultService
        val isNameIdentity = service?.isDeviceAccount() == true
        val uid = if (isNameIdentity) "" else service?.timestamp.toString()
        val date = newspaper?.issueDate?.run { SimpleDateFormat("yyyyMMdd", Locale.US).format(this) }.orEmpty()
        val cid = newspaper?.shortTitle ?: newspaper?.parentCid ?: ""
        val issue = newspaper?.cid.orEmpty()
        val dimension =  if (width == null) getDimension(context) else (width / AppUtils.density).toInt().toString()
        val builder = StringBuilder()
            .append("https://www.newsstand.example/apphtml/htmlview/").append(pageName.value).append("/")
            .append(locale).append("/")
            .append(dimension).append("/")
            .append(OS_ANDROID).append("/")
            .append(androidVersion).append("/")
            .append(packageName).append("/")
            .append(appVersionName).append("/")
            .append(uid).append("/").append(date).append("/").append(cid).append("/").append(issue).append('/')
        return builder.toString()
    }

}
