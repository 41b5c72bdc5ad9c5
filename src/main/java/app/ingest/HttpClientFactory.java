/*
 * Builds the IngestClient behind Services.client on first access.
 */
package app.ingest;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import api.IngestClient;

import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.collections.CollectionsKt;

/**
 * Creates an instance of {@link IngestClient}
 *
 */
public final class HttpClientFactory extends Lambda implements Function0 {
    public static final HttpClientFactory instance = new HttpClientFactory();

    @Override
    public Object invoke() {
        // The user-agent interceptor runs at network level, so it sees each request actually sent,
        // while the logger is an application interceptor that logs full bodies. Offering only
        // HTTP/1.1 means HTTP/2 is never negotiated.
        OkHttpClient client =
                (new OkHttpClient.Builder())
                        .addNetworkInterceptor(new UserAgentInterceptor())
                        .addInterceptor(new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.BODY))
                        .protocols
                                (CollectionsKt
                                        .listOf(Protocol.HTTP_1_1))
                        .build();
        return new IngestClient(client);
    }

    public HttpClientFactory() {
        super(0);
    }
}
