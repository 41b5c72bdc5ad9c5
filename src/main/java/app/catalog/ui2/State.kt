package app.catalog.ui2

import app.base.Marker
import app.catalog.Newspaper
import app.connection.Period
import app.connection.SubscriptionState
import app.feed3.FeedLoadState
import app.mirovik.MirovikInfo
import app.issue.LibraryItemHolder
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.util.Date

/**
 * Immutable snapshot of the catalog issue screen; every field has a default, so an empty State()
 * is a valid starting point. Nullable fields mean not yet loaded, and the order button starts
 * visible but disabled with the Read action until state marks it enabled.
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
    val isPaymentsLoading: Boolean = false
) : Marker
