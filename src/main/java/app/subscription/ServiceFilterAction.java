/*
 * Callback that narrows a loaded newspaper list to the allowed names, stores the outcome on the
 * ServiceListRepository and forwards it to the wrapped callback. Newspapers are kept in their
 * original order when their cid appears in the allowed list. A resource without data becomes an
 * Error, while a list that filtering leaves empty still becomes a Success.
 */
package app.subscription;

import app.catalog.Newspaper;
import app.connection.Resource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceFilterAction extends Lambda implements Function1 {
    public final ServiceListRepository repository;
    public final Function1<Resource<List<Newspaper>>, Unit> callback;
    public final List<String> allowedNames;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        Intrinsics.checkNotNullParameter(resource, "resource");
        List list3 = (List) resource.getData();
        ArrayList arrayList = null;
        if (list3 != null) {
            List<String> list2 = this.allowedNames;
            ArrayList arrayList2 = new ArrayList();
            for (Object next : list3) {
                // For example, cids x and y with allowed names [y] keep only the y newspaper;
                // contains uses equals, so matching is exact and case-sensitive.
                if (list2.contains(((Newspaper) next).cid)) {
                    arrayList2.add(next);
                }
            }
            arrayList = arrayList2;
        }
        ServiceListRepository serviceListRepository = this.repository;
        if (arrayList == null) {
            // Any incoming resource with null data, whatever its kind, is replaced by an Error.
            resource = new Resource.Error("", false, null, 12);
        } else {
            resource = new Resource.Success(arrayList, false);
        }
        serviceListRepository.getClass();
        serviceListRepository.services = resource;
        // The callback gets the value read back from the repository after the store, so it sees
        // the same resource the repository now holds.
        this.callback.invoke(this.repository.services);
        return Unit.INSTANCE;
    }

    public ServiceFilterAction(ServiceListRepository serviceListRepository, Function1<? super Resource<List<Newspaper>>, Unit> function1, List<String> list) {
        super(1);
        this.repository = serviceListRepository;
        this.callback = (Function1<Resource<List<Newspaper>>, Unit>) (Function1) function1;
        this.allowedNames = list;
    }
}
