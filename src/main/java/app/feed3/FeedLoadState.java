package app.feed3;

import app.catalog.Newspaper;
import app.connection.OrderHelper;
import app.mirovik.MirovikInfo;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Mutable paging and selection state for one feed load; mIssueDates, mSupplements and pendingIssues stay
 * null until assigned.
 */
public final class FeedLoadState {
    public Service service;
    public List<Newspaper> newspapers = new ArrayList<>();
    public ArrayList<SectionBuilder> mSubItems = new ArrayList<>();
    public MirovikInfo subscription;
    /**
     * Page index, advanced together with hasMore while isLoading guards against overlapping loads.
     */
    public int page;
    public boolean isLoading;
    public boolean isRefreshing;
    public boolean hasMore;
    public Newspaper currentNewspaper;
    public Newspaper mSelectedNewspaper;
    public ArrayList<IssueDateInfo> mIssueDates;
    public ArrayList<Newspaper> mSupplements;
    public LinkedList pendingIssues;
    public OrderHelper.OrderState mResult = new OrderHelper.OrderState();
    public Newspaper mParentNewspaper;
    public Service mFixedService;
    public ArrayList<Service> mServices = new ArrayList<>();
    public LinkedList<Service> mServiceOptions;
    public MastheadInfo mMasthead;
    public boolean mIsFavorite;
    public boolean mDownloadInProgress;
    public boolean mPendingDownload;

    /**
     * Collects items for one titled section; count is set separately from items.
     */
    public static final class SectionBuilder {
        public String title;
        public int count;
        public int titleRes;
        public ArrayList items = new ArrayList<>();
        public SectionType type;

        public enum SectionType {
            SUPPLEMENTS,
            LATEST_ISSUES
        }

        public SectionBuilder(SectionType sectionType) {
            this.type = sectionType;
        }
    }
}
