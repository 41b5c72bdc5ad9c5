/*
 * A Glide DataFetcher for RxUrlLoadModel. loadData subscribes to the model's URL Single and maps
 * the URL to an InputStream that it hands to Glide. cleanup closes the stream and connection left
 * in the fields. cancel marks the fetch cancelled and disposes the subscription.
 */
package app.glide.rx;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.callbacks.MultiplexFunction;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the image of an RxUrlLoadModel: waits for its URL, then opens it (MultiplexFunction mode
 * 1 does the HTTP work and keeps the connection and stream here).
 */
public final class RxUrlFetcher implements DataFetcher<InputStream> {
    public final RxUrlLoadModel model;
    public HttpURLConnection connection;
    public InputStream stream;
    /**
     * Volatile so that a write from cancel on one thread is seen by the fetch running on an io
     * thread.
     */
    public volatile boolean cancelled;
    public Disposable disposable;

    public RxUrlFetcher(RxUrlLoadModel model) {
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // Both the wait for the URL and the mapping run on an io thread. A Throwable that is not
        // an Exception is wrapped, because onLoadFailed takes only Exception.
        disposable = model.url
                .subscribeOn(Schedulers.io())
                .map(new MultiplexFunction(this, 1))
                .subscribe(result -> callback.onDataReady((InputStream) result),
                        error -> callback.onLoadFailed(error instanceof Exception ? (Exception) error : new Exception(error)));
    }

    @Override
    public void cleanup() {
        // The stream is closed before the connection is disconnected; either may still be null
        // when the fetch failed or never began.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // the stream is dropped either way
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Null when cancel comes before loadData; disposing keeps both callbacks from reaching
        // Glide afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came over the network, which its disk cache strategy takes
        // into account.
        return DataSource.REMOTE;
    }
}
