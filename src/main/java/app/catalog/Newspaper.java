/*
 * Models one catalogue publication, or a document shown as one, as a mutable set of public fields
 * plus helpers. Factories build it from a document or a catalogue issue, and parsePeriodicity
 * turns schedule text into a Period from keywords or a seven-day mask. Equality and hashing use
 * cid and issue date together, so two issues of one title differ. Parentage comes from parentCid,
 * while two separate child lists exist: children feeds the latest date and sort weight, and
 * childNewspapers feeds getChildren and getServices. Service names are resolved through the app
 * router from the inherited serviceId.
 */
package app.catalog;

import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import app.di3.PressReaderApp;
import app.connection.Period;
import app.connection.ServiceInfo2;
import app.download2.Issue;
import io.reactivex.Single;
import logging.Logger;

public final class Newspaper extends CachedEntry implements Cloneable, ServiceInfo2, app.connection.IssueInfo
{
    /**
     * A mutable box that starts with a blank Newspaper, so code can replace the value in place.
     */
    public static final class Holder
    {
        public Newspaper value = new Newspaper();
    }

    public enum PublicationType
    {
        Newspaper, Magazine, Book, Document;

        /**
         * Matching ignores case; null or any unrecognised text falls back to Newspaper.
         */
        public static PublicationType parse(String value)
        {
            if("Magazine".equalsIgnoreCase(value))
            {
                return Magazine;
            }

            if("Book".equalsIgnoreCase(value))
            {
                return Book;
            }

            if("Document".equalsIgnoreCase(value))
            {
                return Document;
            }

            return Newspaper;
        }

        /**
         * Reads string resources from the application context, so the names follow the device
         * language.
         */
        public String getLocalizedName()
        {
            switch(this)
            {
                case Magazine:
                    return PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.magazines);

                case Book:
                    return PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.books);

                case Document:
                    return PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.documents);

                default:
                    return PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.newspapers);
            }
        }

        /**
         * Unlike getLocalizedName, these are fixed lowercase names that don't change with the
         * device language.
         */
        public String getAnalyticsName()
        {
            switch(this)
            {
                case Magazine:
                    return "magazine";

                case Book:
                    return "book";

                case Document:
                    return "document";

                case Newspaper:
                    return "newspaper";

                default:
                    return "";
            }
        }
    }

    /**
     * The document's numeric id becomes the cid as decimal text; the document must have a
     * thumbnail, since its image id is read directly.
     */
    public static Newspaper fromDocument(Document _document)
    {
        Newspaper newspaper = new Newspaper();

        newspaper.cid = String.valueOf(_document.getId());
        newspaper.title = _document.getTitle();
        newspaper.type = PublicationType.Document;
        newspaper.thumbnailImageId =  _document.getThumbnail().getImageId();
        newspaper.document = _document;

        return newspaper;
    }

    public static Newspaper fromCatalogueEntry(Issue catalogIssue)
    {
        Newspaper pub = new Newspaper();

        pub.cid = catalogIssue.getCid();
        pub.title = catalogIssue.getTitle();
        pub.issueDate = catalogIssue.getIssueDate();
        // Trial issues are marked not visible.
        pub.visible = !catalogIssue.isTrial;
        String serviceName = catalogIssue.getServiceName();
        // With no service name, or a name the router doesn't know, serviceId keeps its default.
        Service service =  serviceName != null ? PressReaderApp.getInstance().getRouter().getService(serviceName) : null;
        if (service != null) {
            // serviceId stores the service id, and getServiceName and getServices resolve it
            // back to a service.
            pub.serviceId = service.serviceId;
        }

        return pub;
    }

    /**
     * Returns null for null, empty or unrecognised text, and for a day mask with two to four
     * active days.
     */
    public static Period parsePeriodicity(String periodicity)
    {
        if(periodicity != null && periodicity.length() > 0)
        {
            // Keywords are compared in lowercase using the US locale, so the result doesn't depend
            // on the device language.
            String value = periodicity.toLowerCase(Locale.US);

            if("daily".equals(value) || "smtwsfs".equals(value))
            {
                return Period.Daily;
            }

            if("weekly".equals(value))
            {
                return Period.Weekly;
            }

            if("biweekly".equals(value) || "bi-weekly".equals(value) || "fortnightly".equals(value) || "smtwtfsbiweekly".equals(value))
            {
                return Period.BiWeekly;
            }

            if("monthly".equals(value))
            {
                return Period.Monthly;
            }

            if("bimonthly".equals(value) || "bi-monthly".equals(value))
            {
                return Period.BiMonthly;
            }

            if("quarterly".equals(value))
            {
                return Period.Quarterly;
            }

            if("semiannual".equals(value) || "semi annual".equals(value) || "semi-annual".equals(value))
            {
                return Period.HalfYearly;
            }

            if("annual".equals(value))
            {
                return Period.Yearly;
            }

            if("biannual".equals(value) || "bi-annual".equals(value))
            {
                return Period.BiYearly;
            }

            if("irregular".equals(value))
            {
                return Period.Irregular;
            }

            if("oneoff".equals(value) || "one-off".equals(value))
            {
                return Period.OneOff;
            }

            // Only text of at least seven characters can hold a day mask, and its first seven
            // characters are taken as that mask.
            if(periodicity.length() >= 7)
            {
                // day schedule format
                String schedule = periodicity.substring(0, 7);

                // a period longer than weekly given after the day schedule takes precedence
                Period period = parsePeriodicity(periodicity.replace(schedule, "").trim());
                // The remainder is parsed recursively after every copy of the mask is removed, and
                // an empty remainder gives null; only periods declared after Weekly in Period
                // override the mask.
                if(period != null && period.ordinal() > Period.Weekly.ordinal())
                {
                    return period;
                }

                // Each of the seven positions must be that day's letter in either case or a dash;
                // any text after them is allowed.
                if(SCHEDULE_PATTERN.matcher(schedule).matches())
                {
                    int activeDayCount = 0;
                    for(int i = 0, len = Math.min(7, schedule.length()); i < len; ++i)
                    {
                        // Counts non-dash positions: "-M-----" has 1 and gives Weekly, "SMTWTF-"
                        // has 6 and gives Daily, and "S-----S" has 2 and falls through to null.
                        if(schedule.charAt(i) != '-')
                        {
                            activeDayCount++;
                        }
                    }

                    if(activeDayCount == 1)
                    {
                        return Period.Weekly;
                    }
                    else if(activeDayCount >= 5)
                    {
                        return Period.Daily;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Applied after NFKD decomposition to delete the separated accent marks, turning "é" into "e".
     */
    public static final Pattern DIACRITICS_PATTERN = Pattern.compile("[\\p{InCombiningDiacriticalMarks}+]");

    /**
     * Matches a seven-position day mask starting with Sunday, with dashes for days off; DOTALL
     * lets the trailing text include line breaks.
     */
    public static final Pattern SCHEDULE_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

    public String cid;

    public String title;

    public String secondaryTitle;

    /**
     * Starts empty rather than null.
     */
    public String expungeVersion = "";

    public String sortTitle;

    public Date issueDate;

    public Date lastModified;

    public PublicationType type = PublicationType.Newspaper;

    public String description;

    public String thumbnailImageId;

    public Document document;

    public long downloadedAt;

    public boolean hasNewIssue;

    public boolean paid;

    public boolean downloaded;

    public int priority;

    public String publisher;

    public boolean enableSmart;

    public String coverUrl;

    public String previewUrl;

    public String code;

    public Language language;

    /**
     * New entries are visible unless a factory or the caller clears this.
     */
    public boolean visible = true;

    public int issueVersion;

    public int pageCount;

    public String country;

    public String parentCid;

    /**
     * Separate from children below; getChildren creates it lazily.
     */
    public List<Newspaper> childNewspapers;

    public int maxSortOrder;
    public ArrayList tags;
    public Country countryInfo;
    public int kind;

    public int position;

    public boolean locked;

    public String schedule;
    public ArrayList supplements;

    public String alternateCid;

    public int supplementCount;

    public boolean hidden;

    public Newspaper parent;

    /**
     * Starts as an empty list; getLatestIssueDate and getSortWeight read it.
     */
    public ArrayList children = new ArrayList();

    public ArrayList editions;

    public ArrayList categories;

    public String shortTitle;

    public boolean free;

    public boolean isBundled;

    public boolean subscribed;

    public boolean favorite;

    public boolean hasAudio;

    public boolean showsPreview;

    public boolean radioEnabled;

    public int radioChannels;

    public MastheadInfo masthead;

    public Integer orderOverride;

    public long orderNum;

    public int rate;

    public String parentName;

    public String supplementName;

    public boolean readingAllowed;

    public boolean printingAllowed;

    public boolean exportAllowed;

    public int backgroundColor;

    public String media;

    public boolean rightToLeft;

    public boolean featured;

    public boolean languageSupported;

    public String languageIso;

    public Date activationDate;

    public int previewWidth;

    public int previewHeight;

    public String regionalParentCid;

    public String regionalParentName;

    public int layoutVersion;

    /**
     * A value of 1 switches radio off in isRadioSupported.
     */
    public int radioDisabled;

    public String slug;

    public boolean matchesFilter;

    public ArrayList countries;

    public ArrayList regions;

    public boolean isGroup;

    /**
     * Builds extra search text: the accent-free title only when it differs, then the secondary
     * title and its accent-free form if that differs. The title must not be null. "Café" with
     * "Édition" gives "Cafe Édition Edition", and a plain title with no secondary title gives an
     * empty string.
     */
    public String getAlternativeName()
    {
        StringBuilder sb = new StringBuilder();

        String strippedTitle = Normalizer.normalize(title, Normalizer.Form.NFKD);
        if(!title.equals(strippedTitle))
        {
            sb.append(DIACRITICS_PATTERN.matcher(strippedTitle).replaceAll(""));
        }

        if(!TextUtils.isEmpty(secondaryTitle))
        {
            if(sb.length() > 0)
            {
                sb.append(" ");
            }
            sb.append(secondaryTitle);

            strippedTitle = Normalizer.normalize(secondaryTitle, Normalizer.Form.NFKD);
            if(!secondaryTitle.equals(strippedTitle))
            {
                sb.append(" ");
                sb.append(DIACRITICS_PATTERN.matcher(strippedTitle).replaceAll(""));
            }
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        Newspaper that = (Newspaper)obj;

        // Both cid and issueDate must match, with null equal to null; hashCode uses the same pair.
        if(!Objects.equals(this.issueDate, that.issueDate))
        {
            return false;
        }

        return Objects.equals(this.cid, that.cid);
    }

    public String getSlug()
    {
        return slug;
    }

    public String getCountryCode()
    {
        return country;
    }

    @Override
    public String getExpungeVersion()
    {
        return expungeVersion;
    }

    @Override
    public String getServiceName()
    {
        Service service = PressReaderApp.getInstance().getRouter().getService(serviceId);
        // Returns null when the router has no service for this id.
        return service != null ? service.getName() : null;
    }

    @Override
    public String getPreviewUrl()
    {
        return null;
    }

    public String getCode()
    {
        // Never returns null; a missing code becomes an empty string.
        return code != null ? code : "";
    }

    public Date getLatestIssueDate()
    {
        // the publication date is its date or the date of the latest issue
        Date latestIssueDate = issueDate;
        for(Newspaper childPublication : (ArrayList<Newspaper>) this.children)
        {
            // A null running date is replaced by the next child's date; after that, a child wins
            // only with a strictly later non-null date.
            if(latestIssueDate == null || (childPublication.issueDate != null && childPublication.issueDate.compareTo(latestIssueDate) > 0))
            {
                latestIssueDate = childPublication.issueDate;
            }
        }

        return latestIssueDate;
    }

    @Override
    public String toString()
    {
        StringBuilder valString = new StringBuilder();

        // Shows the title with a trailing space, or the default object text when the title is
        // empty.
        if(!TextUtils.isEmpty(this.title)){
            valString.append(this.title + " ");
        }

        if(valString.length() > 0){
            return valString.toString();
        }

        return super.toString();
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals; with both null the result is 31 * 31 = 961.
        int result = 31 + ((cid == null) ? 0 : cid.hashCode());
        return 31 * result + ((issueDate != null) ? issueDate.hashCode() : 0);
    }

    @Override
    public String getSchedule()
    {
        return schedule;
    }

    @Override
    public boolean hasSupplements()
    {
        // Depends only on the stored count, not on the supplements list.
        return this.supplementCount > 0;
    }

    // Top-level titles are stored with their own cid as parent_cid; a supplement names its parent.
    public boolean isSupplement()
    {
        return !TextUtils.isEmpty(this.parentCid) && !this.parentCid.equals(this.cid);
    }

    @Override
    public String getCid()
    {
        return cid;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    public Period getPeriodicity()
    {
        return parsePeriodicity(schedule);
    }

    @Override
    public boolean getEnableSmart()
    {
        return this.enableSmart;
    }

    @Override
    public boolean isFree()
    {
        return this.free;
    }

    @Override
    public boolean isRadioSupported()
    {
        // Radio needs the title's radio not disabled, its language supported and a layout.
        return this.radioDisabled != 1 && this.languageSupported && layoutVersion > 0;
    }

    @Override
    public Date getIssueDate()
    {
        return this.issueDate;
    }

    public String getEffectiveCid()
    {
        // An alternate cid, when set, takes the place of the entry's own cid.
        return this.alternateCid == null ? this.cid : this.alternateCid;
    }

    public static boolean isDefaultSchedule(String schedule)
    {
        // Empty schedules and those starting with a seven-day mask count as default; keyword
        // schedules such as "weekly" don't.
        return TextUtils.isEmpty(schedule) || SCHEDULE_PATTERN.matcher(schedule).matches();
    }

    @Override
    public int getIssueVersion()
    {
        return this.issueVersion;
    }

    /**
     * Fetches the maximum sort order of this entry and its direct children.
     * @return maximum sort order
     */
    public int getSortWeight()
    {
        // With maxSortOrder 3 and children at 5 and 2, this returns 5.
        int order = maxSortOrder;
        for(Newspaper childPublication : (ArrayList<Newspaper>) children)
        {
            order = Math.max(order, childPublication.maxSortOrder);
        }

        return order;
    }

    public List<Newspaper> getChildren()
    {
        // created only if needed
        if(this.childNewspapers == null)
        {
            this.childNewspapers = new ArrayList<>();
        }

        return this.childNewspapers;
    }

    public String getSortTitle()
    {
        // Computed once and then cached; only a leading capitalised "The " is removed, so "The
        // Times" becomes "Times" and later title changes aren't reflected. An empty title leaves
        // it null, so it is retried on the next call.
        if(this.sortTitle == null && !TextUtils.isEmpty(this.title))
        {
            this.sortTitle = this.title.replaceFirst("^The ", "").trim();
        }

        return this.sortTitle;
    }

    public boolean hasParent()
    {
        // A cid equal to parentCid marks a top-level title, so the result is false for it.
        if(TextUtils.isEmpty(this.parentCid))
        {
            return false;
        }

        return !this.cid.equals(this.parentCid);
    }

    public List<Service> getServices()
    {
        // Keyed by service name, so a service shared by several children appears once; the order
        // of the result follows the Hashtable and isn't fixed.
        Hashtable temp = new Hashtable();
        Service service = PressReaderApp.getInstance().getRouter().getService(this.serviceId);
        if(service != null)
        {
            temp.put(service.getName(), service);
        }

        // iterate against the children and append to the hashtable
        if(this.childNewspapers != null && !this.childNewspapers.isEmpty())
        {
            for(Newspaper publication : this.childNewspapers)
            {
                // Recurses into each child's own childNewspapers, covering the whole tree below
                // this entry.
                List<Service> newServices = publication.getServices();
                for(Service srv : newServices)
                {
                    temp.put(srv.getName(), srv);
                }
            }
        }

        // return a merged array
        return new ArrayList<>(temp.values());
    }

    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy: lists, dates and nested objects are shared with the original.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            Logger.log(e);
        }

        return null;
    }

    /** The masthead image URL at the given width, as the order screen loads it from masthead. */
    public final Single<String> getMastheadUrl(int width) {
        MastheadInfo info = masthead;
        // ImageUrlBuilder's masthead branch assigns masthead; until then this returns a failed
        // Single instead of throwing.
        if (info == null) {
            return Single.error(new IllegalStateException("No masthead for " + cid));
        }
        return MastheadInfo.MastheadImageLoader.loadImage(info.whiteImageId, width);
    }
}
