/*
 * Bundles several unrelated steps into one RxJava Action, and the integer kind given at
 * construction picks which one run() performs. Each branch casts target to the type it expects, so
 * the kind and target type must match or run() fails with a ClassCastException. Callers wrap the
 * action in a Completable, so run() executes on whatever scheduler the chain subscribes on; the
 * account listener runs kind 0 on the io scheduler. Branches may block or do network work, and
 * they report failure either by logging it or by letting the exception escape run().
 */
package accounts;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.api.PrHostResolver;
import app.api.ImageUrls;
import app.api.ServiceRequest;
import bus.EventBus;
import app.catalog.CacheUpdateHandler;
import app.catalog.CatalogStorage;
import app.catalog.PublicationCache;
import app.collections3.ServerCollectionLoader;
import app.di3.PressReaderApp;
import app.dispatch.ValueTextListener;
import app.event.ArticleHolder;
import app.hotspot.HotspotManager;
import app.download2.Issue;
import mylibrary.MyLibraryViewModel;
import search.SearchViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Moshi.Builder;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class DeferredAction implements Action {
    // Selects which of the actions below run() performs
    public final int kind;
    /**
     * The object the chosen branch works on, for example a Service for kind 0, a PublicationCache
     * for kind 1 or a HotspotManager for kind 2.
     */
    public final Object target;
    
    /**
     * Both values are stored unchecked, so a wrong kind and target pairing only shows up when
     * run() casts.
     */
    public DeferredAction (Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() throws IOException {
        // Kind 0 deauthorizes the service, passing whether it is inactive. If the router then has
        // no default service, it calls getDefaultService() on network info. Any exception is only
        // logged at debug level, so the enclosing Completable still completes and its completion
        // Action runs, closing the progress dialog, even when deauthorization failed.
        if (this.kind == 0) {
            Service service = (Service) this.target;
            AccountsFragment.Companion companion = AccountsFragment.Companion;
            try {
                PressReaderApp.getInstance().getNetworkInfo().deauthorize(service, !service.active);
        
                if (PressReaderApp.getInstance().getRouter().getDefaultService() == null) {
                    PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
                }
            }
            catch (Exception e) {
                Timber.Forest.d(e);
            }
          
            }
        else if (this.kind == 1) {
            // Kind 1 reads the string stored under "data" in the "NightEditionStorage"
            // preferences, parses it with a new Moshi instance through the storage's
            // publicationSerializer adapter, and passes the list to a CacheUpdateHandler bound to
            // this cache. If nothing is stored or parsing yields null, nothing happens. A parse
            // failure propagates out of run() as an error on the Completable.
            PublicationCache cache = (PublicationCache) this.target;
            jp.i_2.f(cache, "this$0");
            final CatalogStorage localCacheManager = cache.storage;
            CacheUpdateHandler updateHandler = new CacheUpdateHandler(cache);
            Objects.requireNonNull(localCacheManager);
    
            String data = localCacheManager.context.getSharedPreferences("NightEditionStorage", 0).getString("data", null);
            if (data != null) {
                Moshi.Builder builder = new Builder();
                Moshi parser = builder.build();
                List nightEditionList = (List) parser.adapter(localCacheManager.publicationSerializer).fromJson(data);
                if (nightEditionList != null) {
                    updateHandler.invoke(nightEditionList);
                }
            }
          
        }
        else if (this.kind == 2) {   
            HotspotManager hotspotManager = (HotspotManager) this.target;
            // Kind 2 does no fetching itself; it only lowers the manager's in-progress flag.
            hotspotManager.fetchInProgress = false;
          
    	}  
        else if (this.kind == 3) {
            Issue issue = (Issue) this.target;
            // A null issue is skipped; otherwise its article collection is refreshed.
            if (issue != null) {
                issue.articles.refresh();
            }
          
        }
        else if (this.kind == 4) {
            // Kind 4 builds the delivery-queue URL from the entry in ServiceRequest.serverUrls for
            // the current server key and sends a "dq-discovery" request with includeService off.
            // The text of the response's "host" element goes to a ValueTextListener (kind 4) that
            // wraps the resolver. Send failures are only logged, so the resolver then receives no
            // value.
            PrHostResolver hostResolver = (PrHostResolver) this.target;
            Objects.requireNonNull(hostResolver);
        
            String serverKey = (String) ServiceRequest.serverUrls.get(ServiceRequest.serverKey);
            String url = String.format("https://%s/%s/DeliveryQueue.ashx", new Object[]{"delivery.example ", serverKey});
    
            ServiceRequest request = new ServiceRequest("dq-discovery", false);
            request.includeService = false;
            request.responseElement.getChild("host").setEndTextElementListener(new ValueTextListener(hostResolver, 4));
    
            try {
                request.sendDefault(PressReaderApp.getInstance().getRouter().getDefaultService(), url);
            } catch (Exception e) {
                Timber.e(e);
            }
           
    	

        }
        else if (this.kind == 5) {
            // Kind 5 calls postInvalidate, which, unlike invalidate, may be called from a non-UI
            // thread and schedules the redraw on the UI thread.
            BaseRenderView baseRenderView = (BaseRenderView) this.target;
               baseRenderView.postInvalidate();
          
    	    }
        else if (this.kind == 6) {
    	
            // Kind 6 first collects the selected issues whose isFinished is false into a separate
            // list, then calls register() on each. Example: selected A (finished), B and C gives
            // register() on B and C only. If nothing is selected or every issue is finished,
            // nothing is registered.
            MyLibraryViewModel viewModel = (MyLibraryViewModel) this.target;
            jp.i_2.f(viewModel, "this$0");
                Iterable selectedIssues = viewModel.selectedIssues;
                ArrayList unfinishedIssues = new ArrayList();
            	
                Iterator it = selectedIssues.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    Issue issue = (Issue) element;
                    if (!issue.isFinished) {
                        unfinishedIssues.add(element);
                    }
                }
            	
                it = unfinishedIssues.iterator();
                while (it.hasNext()) {
                    ((Issue) it.next()).register();
                
                }
            }
            else if (this.kind == 7) {
                // Kind 7 blocks on the thumbnail URL Single for the router's default service and
                // stores the result as the view model's baseUrl. Because of the blockingGet calls
                // it belongs on a background scheduler. With no default service, baseUrl stays
                // unchanged.
                SearchViewModel searchViewModel = (SearchViewModel) target;
                jp.i_2.f(searchViewModel, "this$0");
                Service defaultService = PressReaderApp.getInstance().getRouter().getDefaultService();
                if (defaultService != null) {
                    Object blockingGet = ImageUrls.getThumbnailUrl(defaultService).blockingGet();
                    jp.i_2.e(blockingGet, "getThumbnailUrl(service).blockingGet()");
                    searchViewModel.baseUrl = (String) blockingGet;
                    String imageUrl = ImageUrls.getImageUrls(defaultService).blockingGet();
                }
              
            }
        else {
            // Any kind not matched above treats the target as a ServerCollectionLoader. It passes
            // a new, empty JsonArray to the search state's setReadIdsFromJson and posts an
            // ArticleHolder wrapping that search state on the global EventBus.
            ServerCollectionLoader serverCollectionLoader = (ServerCollectionLoader) target;
            JsonArray jsonArray = new JsonArray();
            serverCollectionLoader.searchState.setReadIdsFromJson(jsonArray);  
            EventBus.instance.post(new ArticleHolder(serverCollectionLoader.searchState));
            
        }
    }
}
