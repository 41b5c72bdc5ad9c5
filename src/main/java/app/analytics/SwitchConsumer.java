/*
 * Implements an RxJava Consumer whose action is picked by the integer type fixed at construction,
 * with one shared constant per type. Types 0, 1 and 7 do nothing, types 3 to 6, 9 and 10 log the
 * Throwable they receive, and type 8 shows its message in a toast. Type 2 drops a service's cached
 * catalog, and type 11 or any unlisted type sorts a List in place.
 */
package app.analytics;

import android.widget.Toast;

import app.di3.PressReaderApp;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import comparators.CollectionComparators;

import app.event.CatalogHolder;
import app.event.ServiceFlag;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import logging.Logger;
import timber.log.Timber;

import app.catalog.CatalogCache;

// Stream callbacks, chosen by type.
public final class SwitchConsumer implements Consumer
{
    public static final SwitchConsumer NOOP_RESULT = new SwitchConsumer(0);
    public static final SwitchConsumer NOOP_ERROR  = new SwitchConsumer(1);
    public static final SwitchConsumer REMOVE_CATALOG  = new SwitchConsumer(2);
    public static final SwitchConsumer LOG_ISSUE_ERROR  = new SwitchConsumer(3);
    public static final SwitchConsumer LOG_ERROR  = new SwitchConsumer(4);
    public static final SwitchConsumer LOG_RX_ERROR  = new SwitchConsumer(5);
    public static final SwitchConsumer LOG_THROWABLE  = new SwitchConsumer(6);
    public static final SwitchConsumer IGNORE_ERROR  = new SwitchConsumer(7);
    public static final SwitchConsumer SHOW_ERROR_TOAST  = new SwitchConsumer(8);
    public static final SwitchConsumer LOG_THROWABLE_B  = new SwitchConsumer(9);
    public static final SwitchConsumer LOG_THROWABLE_C  = new SwitchConsumer(10);
    public static final SwitchConsumer SORT_LIST  = new SwitchConsumer(11);

    /**
     * Selects the branch in accept; the object passed in must be of the class that branch casts
     * to, or a ClassCastException is thrown.
     */
    public final int type;
    public SwitchConsumer(final int type) {
        super();
        this.type = type;
    }

    @Override
    public void accept(final Object o) {
        switch (this.type)
        {
            default:
                // Sorts the list in place with CollectionComparators.ORDER, so the list must be
                // mutable.
                Collections.sort((List) o, CollectionComparators.ORDER);
                break;
            case 10:
                Logger.report((Throwable) o);
                break;
            case 9:
                Logger.report((Throwable) o);
                break;
            case 8:
                // Toast.makeText needs a thread with a Looper, so this type only works where
                // accept runs on such a thread, such as the main thread.
                Toast.makeText(PressReaderApp.getInstance().applicationContext.getApplicationContext(), ((Throwable) o).getMessage(), Toast.LENGTH_LONG).show();
                break;
            case 7:
                break;
            case 6:
                Logger.report((Throwable) o);
                break;
            case 5:
                Timber.e((Throwable) o, "RX Exception", new Object[0]);
                break;
            case 4:
                Timber.e((Throwable) o);
                break;
            case 3:
                // The tag is set on the shared default logger just before the message is logged.
                Logger.DEFAULT.tag("IssueLayout");
                Logger.DEFAULT.log(((Throwable) o).getMessage());
                break;
            case 2:
                final ServiceFlag serviceFlag = (ServiceFlag) o;
                final Service service = serviceFlag.service;
                final CatalogUpdater updater = CatalogCache.getCatalog(service, false);
                // The updater is cancelled before its cache entry is removed and before it is
                // posted on the bus inside a CatalogHolder.
                updater.cancel();
                CatalogCache.catalogs.remove(service.serviceId);
                EventBus.instance.post(new CatalogHolder(updater));
                break;
            case 1:
                break;
            case 0:
                break;
        }

    }
}
