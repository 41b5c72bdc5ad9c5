/*
 * Static helpers for screen measurement, RecyclerView scroll state, runtime permissions, view
 * models, coroutine primitives and loading-status views, plus a Gson setup and a JSON path
 * builder. initDisplayMetrics fills the companion's display fields, and isTablet, isLargeScreen
 * and getNavigationBarHeight read screenLayoutSize, so it has to run before them or they see 0.
 * requestPermissions and hasAskedLocationPermission share one SharedPreferences file, named by
 * AppConfig.databaseHolder.databaseName, through "Permission.Asked.<permission>" keys. Two
 * families of binders map a Resource onto a LoadingStatusView: extension functions that let
 * present data win, and nullable-resource functions that let the Loading or Error state win.
 */
package app.display

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import w6.b5_2 as f2_2
import c7.g2_2
import c7.h2_2

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.LoadingStatusView

import app.connection.ErrorEvent
import app.connection.Resource
import app.settings2.AppConfig
import model.ValueWrapper
import serializers.MapEntryListSerializer
import serializers.ToStringSerializer

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import kotlin.reflect.KClass

import util.BundleUtils

import w6.sa_2
import timber.log.Timber

class AppUtils : gn.b_2, i2.c_2, f2_2 {

    companion object {

        @JvmField
        var helper: IssueCalendar? = null

        /**
         * AppUtils instances carry no fields, so this one and alternateInstance differ only by
         * identity.
         */
        @JvmField
        val defaultInstance = AppUtils()

        @JvmField
        val alternateInstance = AppUtils()

        /**
         * Order matters: a TypedArray obtained with this array indexes dragEdge at 0,
         * flingVelocity at 1, minDistRequestDisallowParent at 2 and mode at 3.
         */
        @JvmField
        val swipeAttrs = intArrayOf(
            R.attr.dragEdge,
            R.attr.flingVelocity,
            R.attr.minDistRequestDisallowParent,
            R.attr.mode
        )

        /**
         * The four display fields stay 0 until initDisplayMetrics runs, and they are only
         * refreshed when it is called again, for example after a configuration change.
         */
        @JvmField
        var screenWidthDp: Int = 0

        /**
         * Holds only the size bits of screenLayout: SMALL is 1, NORMAL 2, LARGE 3 and XLARGE 4,
         * while 0 means undefined or not yet initialised.
         */
        @JvmField
        var screenLayoutSize: Int = 0

        @JvmField
        var density: Float = 0f

        @JvmField
        var scaledDensity: Float = 0f

        /**
         * Masks screenLayout down to its size bits, takes density (pixels per dp) and
         * scaledDensity (pixels per sp) from the default display's metrics, and takes the width in
         * dp from the current configuration.
         */
        @JvmStatic
        fun initDisplayMetrics(ctx: Context) {
            screenLayoutSize = Configuration.SCREENLAYOUT_SIZE_MASK and
                    ctx.resources.configuration.screenLayout
            val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val dm = DisplayMetrics()
            display.getMetrics(dm)

            density = dm.density
            scaledDensity = dm.scaledDensity
            screenWidthDp = ctx.resources.configuration.screenWidthDp
        }

        @JvmStatic
        fun getRealScreenSize(ctx: Context): Point {
            val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val screenSize = Point()
            display.getRealSize(screenSize)
            return screenSize
        }

        /** The bitmap shrunk to fit maxWidth x maxHeight, keeping its shape; a smaller one as is. */
        @JvmStatic
        fun scaleToFit(bitmap: android.graphics.Bitmap, maxWidth: Int, maxHeight: Int): android.graphics.Bitmap {
            // For example, 2000x1000 into 500x500 gives a scale of min(0.25, 0.5) = 0.25 and a
            // 500x250 result. A zero-sized side returns the bitmap before createScaledBitmap, and
            // coerceAtLeast(1) keeps very thin results at one pixel, so 1000x1 into 100x100
            // becomes 100x1.
            val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            if (scale >= 1f || bitmap.width == 0 || bitmap.height == 0) return bitmap
            return android.graphics.Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true
            )
        }

        /**
         * Unlike getRealScreenSize, this measures the area left for the app, which excludes system
         * decorations such as a navigation bar.
         */
        @JvmStatic
        fun getScreenSize(ctx: Context): Point{
            val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val screenSize = Point()
            display.getSize(screenSize)
            return screenSize
        }

        @JvmStatic
        fun getStatusBarHeight(ctx: Context): Int {
            var result = 0
            // getIdentifier resolves the framework dimen by name at runtime and returns 0 when
            // none exists, so the result then stays 0.
            val resourceId: Int = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result =
                    ctx.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        @JvmStatic
        fun getNavigationBarHeight(ctx: Context): Int {
            // realSize holds the usable area and screenSize the full display. A bar is assumed
            // only when the usable area is smaller on either axis, e.g. 1080x2220 usable inside a
            // 1080x2340 display.
            val realSize: Point = AppUtils.getScreenSize(ctx)
            val screenSize: Point = AppUtils.getRealScreenSize(ctx)
            if (realSize.y < screenSize.y || realSize.x < screenSize.x) {
                val resources = ctx.resources
                val orientation = resources.configuration.orientation
                val resourceId: Int
                // On large screens the landscape bar is measured by its landscape height. Smaller
                // screens use navigation_bar_width in landscape. With screenLayoutSize still 0,
                // the smaller-screen branch runs.
                if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    resourceId = resources.getIdentifier(
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            "navigation_bar_height"
                        } else {
                            "navigation_bar_height_landscape"
                        }, "dimen", "android"
                    )
                } else {
                    resourceId = resources.getIdentifier(
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            "navigation_bar_height"
                        } else {
                            "navigation_bar_width"
                        }, "dimen", "android"
                    )
                }
                return if (resourceId > 0) {
                    resources.getDimensionPixelSize(resourceId)
                } else 0
            }
            return 0
        }

        @JvmStatic
        fun RecyclerView.getRemainingItemCount(): Int {
            // Counts items from the last attached child to the adapter's end, that child included.
            // For example, 50 items with the last laid-out child at position 47 gives 3. Returns
            // -1 with no children or no adapter.
            val count = childCount
            if (count > 0) {
                val child = getChildAt(childCount - 1)
                val pos = getChildAdapterPosition(child)
                return adapter?.let { it.itemCount - pos } ?: -1
            }
            return -1
        }

        @JvmStatic
        fun RecyclerView.getTopScrollFraction(height: Int): Float {
            val count = childCount

            val scroll = if (count > 0) {
                val child = getChildAt(0)
                val pos = getChildAdapterPosition(child)
                val manager = layoutManager

                if (pos == 0 && manager != null) {
                    manager.getDecoratedTop(child) - paddingTop
                } else {
                    // Item 0 not being the first visible child is treated as fully scrolled, which
                    // maps to 1f below.
                    1
                }
            } else {
                0
            }
            return when {
                scroll == 0 -> 0f
                scroll < 0 -> Math.min(height.toFloat(), -scroll.toFloat()) / height.toFloat()
                else -> 1f
            }
        }

        // Serialization
        @JvmStatic
        fun configureGson(gson: GsonBuilder): GsonBuilder = gson
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapter(ValueWrapper::class.java, ToStringSerializer())
            .registerTypeAdapter(Map::class.java, MapEntryListSerializer())

        // Appends the simple class name (without package) followed by '{' and the identity hash
        @JvmStatic
        fun appendShortClassTag(obj: Any?, builder: StringBuilder) {
            if (obj == null) {
                builder.append("null")
            } else {
                // Anonymous classes have an empty simple name, so the binary name after its last
                // dot is used instead, e.g. Foo$1. The builder then receives Foo$1{ followed by
                // the identity hash in hex.
                var simpleName = obj.javaClass.simpleName
                if (simpleName.length <= 0) {
                    simpleName = obj.javaClass.name
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) {
                        simpleName = simpleName.substring(lastDot + 1)
                    }
                }
                builder.append(simpleName)
                builder.append('{')
                builder.append(Integer.toHexString(System.identityHashCode(obj)))
            }
        }

        // Builds a JSON path such as $.items[2].name; scopes 1-2 are arrays, 3-5 are objects
        @JvmStatic
        fun buildPath(stackSize: Int, scopes: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
            // Each array is read up to stackSize and must be at least that long. For example,
            // scopes [5,1,5], names ["items",null,"name"] and indices [0,2,0] give
            // $.items[2].name. Other scope values add nothing, and a null name leaves a bare dot.
            val result = StringBuilder().append('$')
            for (i in 0 until stackSize) {
                when (scopes[i]) {
                    1, 2 -> {
                        result.append('[')
                        result.append(pathIndices[i])
                        result.append(']')
                    }
                    3, 4, 5 -> {
                        result.append('.')
                        if (pathNames[i] != null) {
                            result.append(pathNames[i])
                        }
                    }
                }
            }
            return result.toString()
        }

        @JvmStatic
        fun View?.hideKeyboard() {
            if (this != null) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(windowToken, 0)
            }
        }

        @JvmStatic
        fun RecyclerView.clearItemDecorations() {
            // The count shrinks with each removal, so index 0 always names the next remaining
            // decoration until none are left.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
        }

        @JvmStatic
        fun Context.copyToClipboard(
            label: String,
            text: String,
            toastMessage: String
        ) {
            (getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
                    ).setPrimaryClip(
                ClipData.newPlainText(
                    label,
                    text
                )
            )

            // The toast shows once the clip is set, whatever text was copied.
            Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
        }

        /**
         * Returns false until requestPermissions has asked for ACCESS_FINE_LOCATION. After that it
         * stays true whatever the user answered, since nothing here clears the flag.
         */
        @JvmStatic
        fun hasAskedLocationPermission(context: Context): Boolean =
            context.getSharedPreferences(
                AppConfig.databaseHolder.databaseName, Context.MODE_PRIVATE)
                .getBoolean("Permission.Asked.${Manifest.permission.ACCESS_FINE_LOCATION}",
                    false)

        /**
         * True only for XLARGE. A LARGE screen counts as large but not as a tablet.
         */
        @JvmStatic
        fun isTablet(): Boolean = isLargeScreen() && screenLayoutSize > Configuration.SCREENLAYOUT_SIZE_LARGE

        @JvmStatic
        fun isLargeScreen(): Boolean = screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE

        @JvmStatic
        fun shouldShowLocationRationale(activity: Activity): Boolean =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

        @JvmStatic
        fun isPermissionGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * Skips permissions the app's manifest does not request. A failed package lookup is logged
         * and treated as undeclared. Declared permissions that are not yet granted are collected
         * and flagged as asked. Returns true only when the system request went out with code 124,
         * whose answer arrives through the activity's permission-result callback under that code.
         * An empty vararg, all-granted or undeclared permissions give false.
         */
        @JvmStatic
        fun requestPermissions(
            context: Activity,
            vararg permission: String
        ): Boolean {

            val requestPermissions = ArrayList<String>()
            permission.forEach { perm ->
                val hasDefined = runCatching {

                    var declared = false
                    val packageInfo =
                        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    packageInfo.requestedPermissions?.forEach { perm2 ->
                        if (perm2 == perm) {
                            declared = true
                            // This only leaves the current lambda call; the scan goes on, but
                            // declared stays true.
                            return@forEach
                        }
                    }
                    declared
                }.onFailure {
                    Timber.Forest.d(it)
                }.getOrDefault(false)

                if (hasDefined) {
                    if (!isPermissionGranted(context, perm)) {
                        requestPermissions.add(perm)
                        // The flag is written before the system dialog appears, so it records an
                        // attempt even if the user dismisses the dialog.
                        context.getSharedPreferences(AppConfig.databaseHolder.databaseName, Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("Permission.Asked.$perm", true)
                            .apply()
                    }
                }
            }

            return if (requestPermissions.isNotEmpty()) {
                val array = requestPermissions.toTypedArray()
                ActivityCompat.requestPermissions(
                    context,
                    array,
                    124
                )
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun <VM : ViewModel> Fragment.createViewModelLazy(viewModelClass: KClass<VM>,
                                                          storeProducer: () -> ViewModelStore,
                                                          extrasProducer: () -> CreationExtras,
                                                          factoryProducer: () -> ViewModelProvider.Factory): Lazy<VM> {
            // ViewModelLazy takes the factory before the extras, hence the reordered arguments. No
            // view model is created until value is first read, and it is then cached.
            return ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer)
        }

        // Reuses the scope stored on the lifecycle; otherwise installs a new one and registers it
        @JvmStatic
        val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope get() = lifecycle.coroutineScope

        // Builds the first continuation of a suspend block without passing it through an interceptor
        @JvmStatic
        fun <T> (suspend () -> T).createUnintercepted(completion: Continuation<T>): Continuation<Unit> {
            // The returned continuation starts the block when it is resumed with Unit, and
            // completion receives the block's result or exception.
            return createCoroutineUnintercepted(completion)
        }

        // Same as createUnintercepted, for a suspend block with a receiver
        @JvmStatic
        fun <R, T> (suspend R.() -> T).createUninterceptedWithReceiver(
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            return createCoroutineUnintercepted(receiver, completion)
        }

        /**
         * Suspend functions return this marker instead of a value when they have suspended, and
         * callers compare it by identity.
         */
        @JvmStatic
        fun getCoroutineSuspended():Any = COROUTINE_SUSPENDED

        /**
         * Reading it initialises the lazy store if that has not happened yet.
         */
        @JvmStatic
        val Lazy<ViewModelStore>.valueCompat: ViewModelStore get() = value

        /**
         * Wraps the continuation with the context's ContinuationInterceptor, such as a dispatcher,
         * or returns it unchanged when the context has none.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> Continuation<T>.intercepted(): Continuation<T> = interceptedContinuation()


        @JvmStatic
        fun Resource<*>.bindLoadingStatus(loadingStatusView: LoadingStatusView?,
                                          loadingLabel: String?) {
            // A missing view makes the call a no-op.
            loadingStatusView ?: return
            // Order matters: present data hides the view even while loading or after an error, so
            // a refresh over cached data shows nothing. Next comes whatever BundleUtils.isLoading
            // reports. An Error shows its message with a retry button only when it is retryable.
            when {
                data != null -> loadingStatusView.hide()
                BundleUtils.isLoading(this) -> loadingStatusView.showText(loadingLabel)
                this is Resource.Error -> loadingStatusView.showTextWithButton(
                        message,
                        retryable
                )
                else -> loadingStatusView.hide()
            }
        }

        @JvmStatic
        fun Resource<*>.bindLoadingStatusEmpty(
            loadingStatusView: LoadingStatusView?,
            loadingLabel: String?,
            emptyLabel: String?
        ) {
            loadingStatusView ?: return
            // Only a Success counts as empty, and only when its data is a collection with no
            // elements. Null data counts as not empty.
            val isEmpty = this is Resource.Success<*> && (data as Collection<*>?)?.isEmpty() == true
            if (isEmpty && emptyLabel != null) {
                // An empty result gets its label without a retry button. Every other case falls
                // through to the plain binder.
                loadingStatusView.showTextWithButton(emptyLabel, false)
            } else {
                bindLoadingStatus(loadingStatusView, loadingLabel)
            }
        }


        @JvmStatic
        fun bindNewspaperThumbnail(
            view: ThumbnailView,
            item: HubItem.Newspaper
        ) {
            view.showTitle = item.showTitle
            view.showDate = item.showDate
            view.showDownload = item.showDownload
        }

        @JvmStatic
        fun showAlertDialog(p: ErrorEvent, activity: Activity?){
            // A null activity passes takeIf, because null?.isFinishing is not true, but ?.let then
            // skips it. A finishing activity is filtered out, so no dialog is shown for it.
            activity.takeIf { it?.isFinishing != true }?.let {
                // Cancelling by back press or an outside touch runs the negative callback too, so
                // that callback covers both ways of declining.
                AlertDialog.Builder(it)
                    .setTitle(p.title)
                    .setMessage(p.message)
                    .setPositiveButton(p.positiveAction.name) { _, _ -> p.positiveAction.callback?.run() }
                    .setNegativeButton(p.negativeAction.name) { _, _ -> p.negativeAction.callback?.run() }
                    .setOnCancelListener { p.negativeAction.callback?.run() }
                    .show()
            }
        }

        /**
         * Shows where the resource is at: loading (with loadingText), failed (with a retry button
         * when it can be retried), or loaded, which hides the view unless the loaded list is empty
         * and emptyText is given. A missing view does nothing.
         */
        @JvmStatic
        @JvmName("bindLoadingStatusEmptyOf")
        fun bindLoadingStatusEmpty(resource: Resource<*>?, view: LoadingStatusView?, loadingText: String?, emptyText: String?) {
            // Unlike the extension binders, Loading and Error here win over any data, and Loading
            // uses showLoading. For example, a Success holding an empty list with emptyText "None"
            // shows "None", while a null resource or null data hides the view.
            if (view == null) return
            when (resource) {
                is Resource.Loading<*> -> view.showLoading(loadingText)
                is Resource.Error<*> -> view.showTextWithButton(resource.message, resource.retryable)
                else -> if (emptyText != null && (resource?.data as? Collection<*>)?.isEmpty() == true) {
                    view.showText(emptyText)
                } else {
                    view.hide()
                }
            }
        }

        /**
         * Passing null for emptyText makes empty lists hide the view like any other loaded state.
         */
        @JvmStatic
        @JvmName("bindLoadingStatusOf")
        fun bindLoadingStatus(resource: Resource<*>?, view: LoadingStatusView?, loadingText: String?) =
            bindLoadingStatusEmpty(resource, view, loadingText, null)
    }

    /**
     * Sends the message to the Android debug log under the given tag.
     */
    override fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun zza(): Any? {
        val instance: g2_2 = h2_2.b
        return sa_2.b.zza().a()
    }
}
