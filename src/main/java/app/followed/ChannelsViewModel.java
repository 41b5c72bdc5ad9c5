/*
 * Builds the channel list for the Service found at load time by combining two loads: the service's
 * full newspaper list from ServiceListRepository and the favorites loaded through ContentLoader.
 * load() starts both. The callbacks store results and call updateItems, which publishes to items
 * only after both resources are finished. Clearing releases both loaders and disposes pending
 * service-list subscriptions.
 */
package app.followed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.g_2;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import accounts.CallbackConsumer;
import accounts.MultiCallback;

import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.catalog2.ContentLoader;
import app.channels.model.ChannelItem;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.subscription.ServiceListRepository;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import util.BundleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.Intrinsics;

import io.reactivex.Single;

import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;

public final class ChannelsViewModel extends ViewModel {

    public final ResourceProvider resourceProvider;

    /**
     * Starts as Idle. load() replaces it with the loader's return value, and
     * ChannelsResultCallback replaces it with the delivered result.
     */
    public Resource<List<Newspaper>> followedNewspapers;
    public final ContentLoader contentLoader;

    public final ServiceListRepository serviceListRepository;

    /**
     * Output stream: Loading while load runs, then either an error or a Success holding header and
     * newspaper rows.
     */
    public final MutableLiveData<Resource<List<ChannelItem<?>>>> items;

    public List<String> channelIds;

    /**
     * The provider supplies the header strings and is shared with the service list repository.
     */
    public ChannelsViewModel(ResourceProvider resourceProvider) {
        Intrinsics.f(resourceProvider, "resourceManager");
        this.resourceProvider = resourceProvider;
        this.contentLoader = new ContentLoader();
        this.serviceListRepository = new ServiceListRepository(resourceProvider);
        this.followedNewspapers = new Resource.Idle<>();
        this.items = new MutableLiveData<>();
    }

    // Once both loads have finished, publishes the first error or the channels split into followed and other sources
    public static final void updateItems(ChannelsViewModel viewModel) {
        List list;
        // Does nothing until both resources are finished, so whichever callback arrives second is
        // the one that publishes.
        if (BundleUtils.isFinished(viewModel.serviceListRepository.services) && BundleUtils.isFinished(viewModel.followedNewspapers)) {
            Resource<List<Newspaper>> newspapers = viewModel.serviceListRepository.services;
            Resource resource;
            // A service-list error takes precedence over a followed-newspapers error; only the
            // first one found is mapped and published.
            if (newspapers instanceof Resource.Error) {
                resource = (Resource.Error) newspapers;
            } else {
                Resource<List<Newspaper>> followed = viewModel.followedNewspapers;
                if (followed instanceof Resource.Error) {
                    resource = (Resource.Error) followed;
                } else {
                    resource = null;
                }
            }
            if (resource != null) {
                viewModel.items.setValue(resource.map(null));
                return;
            }
            MutableLiveData<Resource<List<ChannelItem<?>>>> liveItems = viewModel.items;
            Resource<List<Newspaper>> followedResource = viewModel.followedNewspapers;
            // Missing followed data or missing service data produce an empty Success, not an
            // error.
            if (followedResource == null || (list = (List) followedResource.getData()) == null) {
                list = EmptyList.INSTANCE;
            } else {
                List allNewspapers = (List) viewModel.serviceListRepository.services.getData();
                if (allNewspapers == null) {
                    list = EmptyList.INSTANCE;
                } else {
                    List following = new ArrayList();
                    List others = new ArrayList();
                    // Each service newspaper is matched by cid against the whole followed list, a
                    // nested scan. Service order is kept within each group.
                    Iterator it = allNewspapers.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Object newspaper = it.next();
                        Iterator it2 = list.iterator();
                        Object match;
                        while (true) {
                            if (!it2.hasNext()) {
                                match = null;
                                break;
                            }
                            match = it2.next();
                            if (Intrinsics.a(((Newspaper) match).cid, ((Newspaper) newspaper).cid)) {
                                break;
                            }
                        }
                        if (match != null) {
                            following.add(newspaper);
                        } else {
                            others.add(newspaper);
                        }
                    }
                    // Example: services A, B, C with only B followed gives [following header, B,
                    // other-sources header, A, C]. With nothing followed it gives [sources header,
                    // A, B, C].
                    list = new ArrayList();
                    if (!following.isEmpty()) {
                        list.add(new ChannelItem.TextItem(viewModel.resourceProvider.getString(R.string.following)));
                        Iterator it3 = following.iterator();
                        while (it3.hasNext()) {
                            list.add(new ChannelItem.NewspaperItem((Newspaper) it3.next()));
                        }
                    }
                    if (!others.isEmpty()) {
                        String title;
                        // The plain sources title is used when nothing is followed, so the
                        // other-sources title only appears below a following section.
                        if (following.isEmpty()) {
                            title = viewModel.resourceProvider.getString(R.string.channels_sources);
                        } else {
                            title = viewModel.resourceProvider.getString(R.string.channels_other_sources);
                        }
                        list.add(new ChannelItem.TextItem(title));
                        Iterator it4 = others.iterator();
                        while (it4.hasNext()) {
                            list.add(new ChannelItem.NewspaperItem((Newspaper) it4.next()));
                        }
                    }
                }
            }
            // Success is posted even when both groups are empty, giving an empty list.
            liveItems.setValue(new Resource.Success<>(list, false));
        }
    }

    @Override
    public final void onCleared() {
        ServiceListRepository serviceListRepository = this.serviceListRepository;
        serviceListRepository.disposables.clear();
        serviceListRepository.contentLoader.release();
        this.contentLoader.release();
    }

    public final void load() {
        // Without a service nothing is loaded, and items keeps its previous value.
        Service service = g_2.a();
        if (service != null) {
            // Loading is set before either request starts, so observers see it before any callback
            // can publish a result.
            this.items.setValue(new Resource.Loading<>(null, 3));
            ServiceListRepository serviceListRepository = this.serviceListRepository;
            // The service list is requested again unless the cached service names and the services
            // resource are both successful; otherwise only the followed load runs.
            if (!(BundleUtils.isSuccess(serviceListRepository.cachedServiceNames) && BundleUtils.isSuccess(serviceListRepository.services))) {
                ChannelsRefreshCallback channelsRefreshCallback = new ChannelsRefreshCallback(this);
                Objects.requireNonNull(serviceListRepository);
                CompositeDisposable disposables = serviceListRepository.disposables;
                Single single = serviceListRepository.loadServiceNames(service);
                MultiCallback onSuccess = new MultiCallback(serviceListRepository, channelsRefreshCallback, service, 3);
                CallbackConsumer onError = new CallbackConsumer(serviceListRepository, channelsRefreshCallback, 5);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                single.subscribe(observer);
                // Adding the observer to disposables lets onCleared dispose it.
                disposables.add(observer);
            }
            // Followed newspapers are reloaded on every call through a favorites filter for this
            // single service.
            this.followedNewspapers = this.contentLoader.load(CatalogFilters.createFavoritesFilter(BundleUtils.singletonList(service)), new ChannelsResultCallback(this));
        }
    }
}
