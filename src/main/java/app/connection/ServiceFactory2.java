/*
 * Builds one of four objects on each get() call, chosen by kind: ServiceReachability,
 * GeneralPurchaseRequestHolder, BookLicenseController or ContextHolder, each from the values its
 * providers supply. The wrapped providers are queried only inside get(). A new instance is built
 * every time, and this class caches nothing.
 */
package app.connection;

import android.content.Context;

import app.api.PingChecker;
import app.books.BookCatalog;
import app.context.ContextHolder;
import app.info.GeneralAppInfo;
import app.issue.BookLicenseController;
import app.network.NetworkClient;
import purchase.GeneralPurchaseRequestHolder;

import java.util.Objects;
import javax.inject.Provider;

public final class ServiceFactory2 implements Provider {

    public static ServiceFactory2 reachabilityFactory(
            Provider reachabilityService, Provider serviceManager) {
        return new ServiceFactory2(reachabilityService, serviceManager, 0);
    }

    public static ServiceFactory2 purchaseFactory(
            Provider networkClient, Provider appInfoProvider) {
        return new ServiceFactory2(networkClient, appInfoProvider, 1);
    }

    public final Provider source;
    public final int kind;
    public final Object dependency;

    /**
     * For kinds 0 to 2, source supplies the first constructor argument and dependency holds a
     * second Provider, which get() queries for the second.
     */
    public ServiceFactory2(Provider source, Provider target, int kind) {
        this.kind = kind;
        this.source = source;
        this.dependency = target;
    }

    /**
     * Fixes kind 3, which get() handles in its default branch; here the module goes into
     * dependency and the context provider into source, the reverse of how the other constructor
     * uses those fields.
     */
    public ServiceFactory2(app.modules.AppContextModule source, Provider target) {
        this.kind = 3;
        this.dependency = source;
        this.source = target;
    }

    @Override
    public Object get() {
        return switch (this.kind) {
            case 0 -> {
                PingChecker checker = (PingChecker) this.source.get();
                ServiceRepository repo = ((ServiceRepository) ((Provider) this.dependency).get());
                yield new ServiceReachability(checker, repo);
            }
            case 1 -> {
                NetworkClient networkClient = (NetworkClient) this.source.get();
                GeneralAppInfo appInfoProvider = (GeneralAppInfo) ((Provider) this.dependency).get();
                yield new GeneralPurchaseRequestHolder(
                        networkClient, appInfoProvider);
            }
            case 2 -> {
                BookCatalog bookCatalog = (BookCatalog) this.source.get();
                ServiceRepository repo = (ServiceRepository) ((Provider) this.dependency).get();
                yield new BookLicenseController(
                        bookCatalog, repo);
            }
            // Covers kind 3 and any other unmatched kind; the module is only checked for null and
            // not otherwise used.
            default -> {
                app.modules.AppContextModule module = (app.modules.AppContextModule) (this.dependency);
                Context context = (Context) this.source.get();
                Objects.requireNonNull(module);
                jp.i_2.f(context, "context");
                yield new ContextHolder(context);
            }

        };
    }

}
