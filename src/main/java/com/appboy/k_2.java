package com.appboy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.concurrent.Callable;

import app.books.BookAccountManager;
import app.offline.CollectionCache;
import app.quasalio.DqError;
import app.quasalio.DqResponse;
import app.quasalio.DqSuccess;
import app.registration.XmlParser;

/**
 * Background work of the app that the shrinker gathered in one class; kind picks what it does
 * with the two values it is given.
 */
public final class k_2 implements Callable {
    public final Object first;
    public final Object second;
    public final int kind;

    public k_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 1: {
                // A cached server answer is read with the parser of the request.
                DqResponse response = (DqResponse) second;
                if (!(response.response instanceof DqSuccess)) {
                    throw ((DqError) response.response).exception;
                }
                return ((XmlParser) first).parse(((DqSuccess) response.response).xml);
            }
            case 2: {
                // The client configuration just saved reaches the account screens.
                JsonElement configuration = (JsonElement) second;
                ((BookAccountManager) first).accountSubject.onNext(configuration);
                return configuration;
            }
            case 3: {
                // Offline, a deleted collection leaves the cached list at once.
                CollectionCache cache = (CollectionCache) first;
                return cache.updateCachedCollection((Collection) second, JsonArray::remove);
            }
            default:
                throw new IllegalStateException("no work of kind " + kind);
        }
    }
}
