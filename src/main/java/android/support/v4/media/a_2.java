package android.support.v4.media;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * The app's shared helpers that the shrinker placed here: string joining, and logErrors, which logs the
 * errors of the streams it is given.
 */
public final class a_2 implements SingleTransformer, Consumer<Throwable> {
    public static final a_2 logErrors = new a_2();

    private a_2() {
    }

    public static String f(String first, Object second) {
        return first + second;
    }

    public static String c(String first, Object second) {
        return first + second;
    }

    public static String g(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    @Override
    public SingleSource apply(Single upstream) {
        return upstream.doOnError(this);
    }

    @Override
    public void accept(Throwable error) {
        Logger.log(error);
    }
}
