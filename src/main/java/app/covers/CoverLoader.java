/*
 * Fetches one title's masthead information from the catalog service as a Single, mapping the raw
 * response through a shared mapper.
 */
package app.covers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.event.ResponseMapper;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;

/**
 * The masthead images (colour and white) of one title, for its downloaded issues.
 */
public final class CoverLoader {

    public static Single<MastheadInfo> load(Service service, String cid) {
        RestRequest request = new RestRequest(service, "catalog/masthead");
        request.addQueryParameter("cid", cid);
        // The request is subscribed on the io scheduler, so its work runs off the subscribing
        // thread; the mapper turns its response into MastheadInfo.
        return new SingleMap<>(request.get().subscribeOn(Schedulers.io()), ResponseMapper.MAP_MASTHEAD);
    }
}
