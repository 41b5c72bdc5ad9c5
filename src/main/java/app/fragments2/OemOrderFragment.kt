/*
 * Shows the order screen for one issue of a publication. onCreateView builds a fresh
 * IssueViewModel, takes the cid and date from the arguments or saved state, and initialises the
 * model with those and with thumbnail bounds from the screen size. It then links the model's
 * subjects to the toolbar, switch, calendar, button and progress views, each observed on the main
 * thread. issueDate follows the model's selected date and later dateSubject values, and
 * onSaveInstanceState writes it back out. viewModel must exist before onViewCreated and onResume
 * bind it to the activity; onPause and onDestroy clear its download tracker listener.
 */
package app.fragments2

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.api.ImageUrls
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.display.AppUtils
import app.auth.MultiplexedCallback
import app.events.MultiConsumer
import app.observers.ViewClickHandler
import com.appboy.ui.inappmessage.c_2
import logging.Logger
import mylibrary.IssueViewModel
import app.reading.fragments.BaseController
import io.reactivex.internal.operators.completable.CompletableFromSingle
import com.google.android.material.button.MaterialButton
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Controller used to order an issue
 */
class OemOrderFragment @JvmOverloads constructor(bundle: Bundle? = null) : BaseController(bundle) {
    private var isInitialized: Boolean = false

    /**
     * Both keys are written in onSaveInstanceState and read back in onCreateView.
     */
    private val stateIssueDateKey = "StateIssueDateKey"
    private val stateCidKey = "StateCidKey"

    /**
     * Created anew on every onCreateView, and only when the app component exists.
     */
    private lateinit var viewModel: IssueViewModel

    /** Set while the subscribe switch is updated from the view model, so its listener sends nothing. */
    @JvmField var ignoreCheckedChanges = false

    /**
     * Falls back to "" when the argument is missing.
     */
    @JvmField var publicationCid: String = args.getString("new_order_cid", "")
    @JvmField var issueDate: Date? = null

    init {
        // The date argument must be in yyyyMMdd form, for example "20240115" gives 15 January 2024
        // in local time. If parsing fails the error is only logged and issueDate stays unset, so a
        // later read gets null: the view model takes the title's latest issue.
        var date = args.getString("new_order_date", null)
        // A missing argument makes parse throw too, so it ends up in the same logging path.
        // SimpleDateFormat is lenient by default, so "20241301" rolls over to 1 January 2025
        // instead of failing.
        try {
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(date) as Date
        } catch (e: Exception) {
            Logger.instance.info("OemOrderFragment")
            Logger.instance.error(e)
        }
    }


    companion object {
        @JvmField val companion = this
    }
    /**
     * viewModel is only assigned in onCreateView, so this bind relies on that having run before
     * onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is bound when there is no base activity; onResume tries again.
        activityAsBase?.let { activity -> viewModel.bind(activity) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppInitializer.companion.component?.let { component ->
            viewModel = IssueViewModel((component as AppComponentImpl).popupProvider.get())
        }

        // Saved state wins over the arguments. A missing cid becomes "", and a missing date
        // keeps the argument's (null: the title's latest issue).
        if (savedInstanceState != null) {
            this.publicationCid = savedInstanceState.getString(stateCidKey, "")
            // The saved value is epoch milliseconds, as written by onSaveInstanceState.
            if (savedInstanceState.containsKey(stateIssueDateKey)) issueDate = Date(savedInstanceState.getLong(stateIssueDateKey))
        }

        val view = inflater.inflate(R.layout.oem_order_view, container, false)
        // A clickable root takes touches for itself, so they do not reach views behind this
        // screen.
        view.setOnClickListener(NoOpClickListener.INSTANCE)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val context = toolbar.context
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)
        val tv = TypedValue()
        // Resolves the theme tint into tv.data. On Q and above the tint goes through
        // BlendModeColorFilter, and older versions use the PorterDuff form with the same SRC_ATOP
        // rule.
        toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, tv, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            drawable?.colorFilter = BlendModeColorFilter(tv.data, BlendMode.SRC_ATOP)
        else
            drawable?.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP)

        toolbar.navigationIcon = drawable
        // Back is passed to the router; when there is no router fragment, the tap does nothing.
        toolbar.setNavigationOnClickListener { routerFragment?.handleBack() }

        var screenSize = AppUtils.getRealScreenSize(view.context)
        val cid = publicationCid
        val issueDate = issueDate

        // For example, a 1080x2340 screen at density 3 gives a maximum thumbnail size of 540 by
        // 2340 − 600 = 1740 pixels.
        val maxThumbWidth = (screenSize.x / 2)
        val maxThumbHeight = screenSize.y - (200 * AppUtils.density).toInt()

        viewModel.init(cid, issueDate, maxThumbWidth, maxThumbHeight)
        // After init, issueDate holds the date the model selected, so a null argument turns into a
        // real date that can be saved.
        this.issueDate = viewModel.result.selectedDate.date

        val urls = ImageUrls.getThumbnailUrls(PressReaderApp.instance.router.defaultService)
            .doOnSuccess { viewModel.filterText = it }

        // filterText is set on the io thread when the URLs arrive. The Completable drops the
        // value, and ThumbnailBinder runs on the main thread only after that.
        subscription.add(CompletableFromSingle(urls)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ThumbnailBinder(viewModel, this, view)))

        view.findViewById<View>(R.id.toolbar_listen).let { holder ->
            subscription.add(viewModel.visibleSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { visible ->
                    holder.visibility = if (visible) View.VISIBLE else View.GONE
                })

            holder.setOnClickListener(ViewClickHandler(this, viewModel, 3))
        }

        view.findViewById<SwitchCompat>(R.id.order_cb_subscribe).let { button ->
            subscription.add(viewModel
                .selectedSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selected ->
                    ignoreCheckedChanges = true
                    // Setting isChecked fires the change listener at once, so the flag is already
                    // true during that call and false again for user taps.
                    button.isChecked = selected
                    ignoreCheckedChanges = false
                })

            button.setOnCheckedChangeListener(CheckedChangeListener(this, viewModel))
        }

        view.findViewById<CalendarView>(R.id.calendar_view).let {  calendar ->
            subscription.add(viewModel.loadingSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    calendar.isEnabled = !loading })
            // The calendar is disabled for as long as loading is true.
            subscription.add(viewModel.visibleSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MultiConsumer(viewModel, calendar, 8)))
        }

        // An empty consumer: emissions arrive but change nothing in this screen.
        subscription.add(viewModel.progressVisibleSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { })

        view.findViewById<MaterialButton>(R.id.order_btn_ok).let { button ->
            subscription.add(viewModel.busySubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { busy ->
                    button.isEnabled = !busy
                })

            // The OK button and the progress view below get the same kind of handler with the same
            // arguments.
            button.setOnClickListener(c_2(viewModel, 13))
        }

        view.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress).let {  progress ->
            subscription.add(viewModel.groupItemSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item ->
                    progress.setImage(item?.item?.thumbnailFile)
                    // A missing group item or inner item passes null for both the image and the
                    // progress.
                    progress.setDownloadProgress(item?.item?.progressPercent)
                })

            subscription.add(viewModel.refreshSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A refresh reloads only the thumbnail, taken from the latest group item;
                    // progress is left unchanged.
                    progress.setImage(viewModel.groupItemSubject.value?.item?.thumbnailFile)
                })

            subscription.add(viewModel.downloadStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    progress.updateState(state)
                })

            progress.setOnClickListener(c_2(viewModel, 13))
        }

        subscription.add(viewModel.messageSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { })

        // Keeps issueDate in step with the chosen date, so a rotation restores the date picked
        // last.
        subscription.add(viewModel.dateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { date: IssueDateInfo ->
                this.issueDate = date.date
            })
        subscription.add(viewModel.dateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MultiplexedCallback(this, viewModel, 4)))

        // Runs last, after every subscription and listener is in place.
        view.findViewById<OrderThumbnailView>(R.id.thumbnailView).refresh()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Binds on every resume, in addition to the bind in onViewCreated.
        activityAsBase?.let { activity -> viewModel.bind(activity) }
    }

    override fun onPause() {
        super.onPause()

        // Clears the tracker's callback while the screen is not in the foreground; onDestroy
        // clears it as well.
        viewModel.downloadTracker.listener = null
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel.downloadTracker.listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(stateCidKey, this.publicationCid)
        // The date is only written when set. On restore a missing key leaves the date parsed from
        // the arguments.
        issueDate?.let { outState.putLong(stateIssueDateKey, it.time) }
    }
}
