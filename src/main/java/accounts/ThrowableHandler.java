/*
 * Shared reactive consumers, mostly for error paths, chosen by kind. Eleven static instances cover
 * kinds 0 to 10. Most kinds log the throwable, some under a fixed tag. Kind 4 also clears the
 * library sync flag, kinds 5 and 10 drop the value, and kind 9 takes an AppConfig instead of a
 * Throwable and publishes it.
 */
package accounts;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.article.view.ArticleViewHelper;
import bus.EventBus;
import app.discussion.AppConfig;
import app.event.ConfigChangedEvent;
import app.download2.MyLibraryCatalog;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ThrowableHandler implements Consumer
{
    public static final ThrowableHandler accountDetailsErrorHandler;
    public static final ThrowableHandler accessPermissionErrorHandler;
    public static final ThrowableHandler configLoadedHandler;
    public static final ThrowableHandler downloadErrorHandler;
    public static final ThrowableHandler emptyErrorHandler;
    public static final ThrowableHandler noOpErrorHandler;
    public static final ThrowableHandler sessionResetHandler;
    public static final ThrowableHandler defaultLogHandler;
    public static final ThrowableHandler plainLogHandler;
    public static final ThrowableHandler simpleLogHandler;
    public static final ThrowableHandler basicLogHandler;
    /**
     * Picks the branch in accept; kind 10, like any value above 9, reaches the default branch.
     */
    public final int kind;
    
    static {
        accountDetailsErrorHandler = new ThrowableHandler(0);
        accessPermissionErrorHandler = new ThrowableHandler(1);
        defaultLogHandler = new ThrowableHandler(2);
        downloadErrorHandler = new ThrowableHandler(3);
        sessionResetHandler = new ThrowableHandler(4);
        noOpErrorHandler = new ThrowableHandler(5);
        plainLogHandler = new ThrowableHandler(6);
        simpleLogHandler = new ThrowableHandler(7);
        basicLogHandler = new ThrowableHandler(8);
        configLoadedHandler = new ThrowableHandler(9);
        emptyErrorHandler = new ThrowableHandler(10);
    }
    
    public ThrowableHandler(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                final Throwable t = (Throwable)o;
                final int mode = AccountDetailsFragment.defaultMode;
                // The tag is set right before the call, so it applies to that one debug log line.
                final Timber.Forest logger = Timber.Forest;
                logger.tag("AccountDetails");
                logger.d(t);
                return;
            }
            case 1: {
                final Throwable t = (Throwable)o;
                final Timber.Forest logger = Timber.Forest;
                logger.tag("checkAccessPermission");
                logger.d(t);
                return;
            }
            case 2:
                Timber.e((Throwable)o);
                return;
            case 3: {
                final Throwable t = (Throwable)o;
                final int flag = DownloadService.DEFAULT_FLAG;
                final Timber.Forest logger = Timber.Forest;
                logger.tag("DownloadService");
                logger.d(t);
                return;
            }
            case 4: {
                final Throwable t = (Throwable)o;
                // The sync flag is reset before logging, so a failed sync does not leave the
                // library marked as syncing.
                MyLibraryCatalog.isSyncing = false;
                Timber.e(t);
                return;
            }
            case 5: {
                final Throwable t = (Throwable)o;
                // The throwable is swallowed without any logging.
                return;
            }
            case 6:
                Timber.e((Throwable)o);
                return;
            case 7:
                Timber.e((Throwable)o);
                return;
            case 8:
                Timber.e((Throwable)o);
                return;
            case 9: {
                // This kind must be given an AppConfig rather than a Throwable, or the cast
                // throws.
                final AppConfig appConfig = (AppConfig)o;
                // The loading flag is cleared before the config is pushed to the subject and the
                // change event is posted, so code run by either already reads configLoading as
                // false.
                AppConfig.configLoading = false;
                AppConfig.configSubject.onNext(appConfig);
                EventBus.instance.post(new ConfigChangedEvent());
                return;
            }
            default: {
                // Like kind 5, the default branch discards the value without logging it.
                final Throwable t = (Throwable)o;
                final ArticleViewHelper helper = ArticleViewHelper.INSTANCE;
                return;
            }
        }
    }
}
