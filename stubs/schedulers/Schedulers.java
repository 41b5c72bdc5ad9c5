// Hands the scheduler lookups the code makes under the name schedulers.Schedulers on to RxJava's Schedulers and RxAndroid's AndroidSchedulers.
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import static io.reactivex.schedulers.Schedulers.computation;
import static io.reactivex.schedulers.Schedulers.io;

public final class Schedulers {

    public static final Scheduler IO = io();
    public static final Scheduler io = IO;
    public static final Scheduler NETWORK = IO;
    public static final Scheduler COMPUTATION = computation();
    public static final Scheduler computation = COMPUTATION;
    public static final Scheduler BACKGROUND = COMPUTATION;

    private Schedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
