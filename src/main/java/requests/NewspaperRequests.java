/*
 * Builds a Newspaper that holds only a cid and a masthead, from a masthead fetch.
 */
package requests;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import app.catalog.Newspaper;
import app.covers.CoverLoader;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * A title fetched again from a service for its masthead, through the title's masthead request.
 */
public final class NewspaperRequests {

    /**
     * Each emission is a new Newspaper with only cid and masthead set, while the other fields keep
     * their defaults. A failed fetch fails the Single before the mapping runs.
     */
    public static Single<Newspaper> loadNewspaper(Service service, String cid) {
        return CoverLoader.load(service, cid).map(new Function<MastheadInfo, Newspaper>() {
            @Override
            public Newspaper apply(MastheadInfo masthead) {
                Newspaper newspaper = new Newspaper();
                newspaper.cid = cid;
                newspaper.masthead = masthead;
                return newspaper;
            }
        });
    }
}
