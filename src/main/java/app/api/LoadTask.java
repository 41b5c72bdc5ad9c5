/*
 * Works as a Callable with two modes chosen by kind. Kind 0 looks a newspaper up by cid, and
 * returns a bare Newspaper holding only that cid when none is found. Any other kind returns the
 * featured hotspot JSON as a string. It reuses a copy stored in the FeaturedBy preferences unless
 * that copy is over an hour old or was stored for a different mirovik id; a refresh blocks the
 * calling thread on the request.
 */
package app.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.catalog.Newspaper;
import app.catalog2.FeaturedContentViewModel;
import app.di3.PressReaderApp;
import app.mirovik.Mirovik;
import app.newspapers.query.NewspaperQueries;
import repository.NewspaperRepository;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Callable;

public final class LoadTask implements Callable {
    public final Object owner, argument;
    public final int kind;

    public LoadTask(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                NewspaperRepository newspapers = ((NewspaperRepository) owner);
                String cid = (String) (argument);
                Newspaper newspaper = newspapers.queries.findByCid(null, cid);
                if (newspaper == null) {
                    newspaper = new Newspaper();
                    newspaper.cid = cid;
                }
                return newspaper;
            }
            default: {
                FeaturedContentViewModel viewModel = (FeaturedContentViewModel) owner;
                String responseString = "";
                SharedPreferences featured = PressReaderApp.getInstance().applicationContext.getSharedPreferences("FeaturedBy", 0);
                // 3600000 ms is one hour. A missing updatedAt reads as 0, so the first run always
                // counts as stale.
                boolean stale = new Date().getTime() - featured.getLong("updatedAt", 0) > 1 * 60 * 60 * 1000;
                Mirovik mirovik = viewModel.currentMirovik;
                // A null mirovik only matches a stored null id; an empty stored id counts as
                // different.
                boolean oldMirovik = !TextUtils.equals(featured.getString("hotspot_id", null), mirovik != null ? mirovik.mirovikId : null);
                if (oldMirovik || stale) {
                    Integer limit = 100;
                    RestRequest request = new RestRequest((Service) argument, "catalog/v1/featured/hotspot");
                    if (limit != null) {
                        request.addParameter("limit", limit.toString());
                    }
                    // blockingGet waits for the response and rethrows a request failure out of
                    // call(), leaving the stored copy untouched.
                    responseString = request.get().subscribeOn(Schedulers.io()).blockingGet().toString();
                    SharedPreferences.Editor edit = featured.edit();
                    Mirovik currentMirovik = viewModel.currentMirovik;
                    // Reads currentMirovik again, so the id stored is the one current after the
                    // request returns.
                    edit.putString("hotspot_id", currentMirovik != null ? currentMirovik.mirovikId : null);
                    edit.putString("featured_data", responseString);
                    edit.putLong("updatedAt", new Date().getTime());
                    // apply commits all three values together in memory and writes them to disk in
                    // the background.
                    edit.apply();
                } else {
                    // A missing featured_data yields the empty-string default, so callers can
                    // receive an empty string.
                    String cached = featured.getString("featured_data", "");
                    if (cached != null) {
                        responseString = cached;
                    }
                }
                return responseString;
            }
        }
    }
}
