package app.quasalio;

import components.ServiceContainer;

import inject.ServiceProvider;

import java.util.Objects;
import java.util.Set;

import observers.StreamObserver;

import operators.Operator;

import util.BundleUtils;

public abstract class QuasaLio implements ServiceContainer {
    @Override
    public Object get(Class cls) {
        ServiceProvider provider = getProvider(cls);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    /**
     * A null observer fails fast with a NullPointerException before subscribeActual runs.
     */
    public void subscribe(StreamObserver observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            // Rethrown as is, so it is not wrapped in the fallback below.
            throw e;
        } catch (Throwable e) {
            // Fatal errors are rethrown by this call before any wrapping.
            BundleUtils.throwIfFatal(e);
            // Any other failure is reported as a NullPointerException carrying the original cause
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    @Override
    public Set setOf(Class cls) {
        // Throws if no provider is registered for cls, unlike get, which returns null.
        return (Set) setOfProvider(cls).get();
    }

    public abstract Operator lift(Operator operator);

    public abstract void subscribeActual(StreamObserver observer);
}
