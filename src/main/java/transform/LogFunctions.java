package transform;

import java.io.File;

import app.logs.LogStore;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Turns the log archive LogArchiveTask made into the logs LogStore writes (DialogClickListener's
 * gather-logs kind); nothing shows how, so the step is abstract and PREPARE_LOGS is set by whoever
 * provides it.
 */
public abstract class LogFunctions implements Function<File, SingleSource<LogStore.Logs>> {
    public static LogFunctions PREPARE_LOGS;
}
