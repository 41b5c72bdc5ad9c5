/*
 * Holds the immutable state of one newspaper item screen. It covers the masthead, calendar,
 * supplement and subscription toggles, the order button, download progress, favorites, recent
 * papers and payment options. Every field has a default, so NewspaperItemState() is a usable empty
 * state. Updates go through the data class copy, which makes a new instance rather than changing
 * the old one. The companion adds a Java-facing copy that picks, field by field, between the
 * current value and a given argument, steered by a bit mask.
 */
package app.catalog.ui2

import app.base.Marker
import app.catalog.Newspaper
import app.connection.Period
import app.connection.SubscriptionState
import app.feed3.FeedLoadState
import app.mirovik.MirovikInfo
import app.issue.LibraryItemHolder
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.util.Date

/**
 * By default the order button is visible but disabled and labelled IssueAction.Read. The download
 * state is None, and lists are empty or null. The Marker supertype lets the state be handled
 * wherever a Marker is expected. Nullable fields use null for "not known yet", while subItems,
 * orderButtonText and downloadState are never null. showProductInfo and newspaperMasthead are the
 * last two fields, and copyDefault cannot set them.
 */
data class NewspaperItemState(
    val mirovikInfo: MirovikInfo? = null,
    val newspaper: Newspaper? = null,
    val isOffline: Boolean = false,
    val showFullDate: Boolean = false,
    val mastHeadUrl: String? = null,
    val mastheadTitle: String? = null,
    val subItems: List<FeedLoadState.SectionBuilder> = emptyList(),
    val calendarDate: Date? = null,
    val calendarIssueDate: List<IssueDateInfo>? = null,
    val calendarPeriod: Period? = null,
    val openOnSelectedDate: Boolean = false,
    val isSubscriptionsChecked: Boolean = false,
    val isSupplementVisible: Boolean = false,
    val isSupplementChecked: Boolean = false,
    val isSupplementEnabled: Boolean = false,
    val orderButtonText: IssueAction = IssueAction.Read,
    val orderButtonTag: String? = null,
    val isOrderButtonVisible: Boolean = true,
    val isOrderButtonEnabled: Boolean = false,
    val isRemainingVisible: Boolean = false,
    val remainingStatus: SubscriptionState? = null,
    val sourceState: SourceState? = null,
    val myLibraryGroup: LibraryItemHolder? = null,
    val downloadState: NewspaperDownloadProgress.DownloadState = NewspaperDownloadProgress.DownloadState.None,
    val isFavoriteCheck: Boolean = false,
    val isFavoriteVisible: Boolean = false,
    val isRadioEnabled: Boolean = false,
    val recent: List<Newspaper>? = null,
    val isAllPaymentOptionsVisible: Boolean = false,
    val isPaymentsLoading: Boolean = false,
    val showProductInfo: Boolean = false,
    val newspaperMasthead: MastheadInfo? = null
) : Marker {
    // copyDefault maps bit i of mask to its i-th field argument, from 1 for mirovikInfo up to
    // 536870912 (bit 29) for isPaymentsLoading. A set bit keeps the state's value, and a clear bit
    // takes the argument. For example, mask = 2 or 64 = 66 keeps newspaper and subItems and takes
    // every other argument. subItems, orderButtonText and downloadState use !!, so passing null
    // with their bit clear throws a NullPointerException. showProductInfo and newspaperMasthead
    // are not parameters, so they always carry over from state.
    companion object {
        /** The copy with defaults as Java calls it: each set bit of mask keeps that field of state. */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyDefault(
            state: NewspaperItemState,
            mirovikInfo: MirovikInfo?,
            newspaper: Newspaper?,
            isOffline: Boolean,
            showFullDate: Boolean,
            mastHeadUrl: String?,
            mastheadTitle: String?,
            subItems: List<FeedLoadState.SectionBuilder>?,
            calendarDate: Date?,
            calendarIssueDate: List<IssueDateInfo>?,
            calendarPeriod: Period?,
            openOnSelectedDate: Boolean,
            isSubscriptionsChecked: Boolean,
            isSupplementVisible: Boolean,
            isSupplementChecked: Boolean,
            isSupplementEnabled: Boolean,
            orderButtonText: IssueAction?,
            orderButtonTag: String?,
            isOrderButtonVisible: Boolean,
            isOrderButtonEnabled: Boolean,
            isRemainingVisible: Boolean,
            remainingStatus: SubscriptionState?,
            sourceState: SourceState?,
            myLibraryGroup: LibraryItemHolder?,
            downloadState: NewspaperDownloadProgress.DownloadState?,
            isFavoriteCheck: Boolean,
            isFavoriteVisible: Boolean,
            isRadioEnabled: Boolean,
            recent: List<Newspaper>?,
            isAllPaymentOptionsVisible: Boolean,
            isPaymentsLoading: Boolean,
            mask: Int
        ): NewspaperItemState = state.copy(
            mirovikInfo = if (mask and 1 != 0) state.mirovikInfo else mirovikInfo,
            newspaper = if (mask and 2 != 0) state.newspaper else newspaper,
            isOffline = if (mask and 4 != 0) state.isOffline else isOffline,
            showFullDate = if (mask and 8 != 0) state.showFullDate else showFullDate,
            mastHeadUrl = if (mask and 16 != 0) state.mastHeadUrl else mastHeadUrl,
            mastheadTitle = if (mask and 32 != 0) state.mastheadTitle else mastheadTitle,
            subItems = if (mask and 64 != 0) state.subItems else subItems!!,
            calendarDate = if (mask and 128 != 0) state.calendarDate else calendarDate,
            calendarIssueDate = if (mask and 256 != 0) state.calendarIssueDate else calendarIssueDate,
            calendarPeriod = if (mask and 512 != 0) state.calendarPeriod else calendarPeriod,
            openOnSelectedDate = if (mask and 1024 != 0) state.openOnSelectedDate else openOnSelectedDate,
            isSubscriptionsChecked = if (mask and 2048 != 0) state.isSubscriptionsChecked else isSubscriptionsChecked,
            isSupplementVisible = if (mask and 4096 != 0) state.isSupplementVisible else isSupplementVisible,
            isSupplementChecked = if (mask and 8192 != 0) state.isSupplementChecked else isSupplementChecked,
            isSupplementEnabled = if (mask and 16384 != 0) state.isSupplementEnabled else isSupplementEnabled,
            orderButtonText = if (mask and 32768 != 0) state.orderButtonText else orderButtonText!!,
            orderButtonTag = if (mask and 65536 != 0) state.orderButtonTag else orderButtonTag,
            isOrderButtonVisible = if (mask and 131072 != 0) state.isOrderButtonVisible else isOrderButtonVisible,
            isOrderButtonEnabled = if (mask and 262144 != 0) state.isOrderButtonEnabled else isOrderButtonEnabled,
            isRemainingVisible = if (mask and 524288 != 0) state.isRemainingVisible else isRemainingVisible,
            remainingStatus = if (mask and 1048576 != 0) state.remainingStatus else remainingStatus,
            sourceState = if (mask and 2097152 != 0) state.sourceState else sourceState,
            myLibraryGroup = if (mask and 4194304 != 0) state.myLibraryGroup else myLibraryGroup,
            downloadState = if (mask and 8388608 != 0) state.downloadState else downloadState!!,
            isFavoriteCheck = if (mask and 16777216 != 0) state.isFavoriteCheck else isFavoriteCheck,
            isFavoriteVisible = if (mask and 33554432 != 0) state.isFavoriteVisible else isFavoriteVisible,
            isRadioEnabled = if (mask and 67108864 != 0) state.isRadioEnabled else isRadioEnabled,
            recent = if (mask and 134217728 != 0) state.recent else recent,
            isAllPaymentOptionsVisible = if (mask and 268435456 != 0) state.isAllPaymentOptionsVisible else isAllPaymentOptionsVisible,
            isPaymentsLoading = if (mask and 536870912 != 0) state.isPaymentsLoading else isPaymentsLoading
        )
    }
}
