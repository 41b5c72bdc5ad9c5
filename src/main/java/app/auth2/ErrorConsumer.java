/*
 * A single Consumer class whose kind selects the handling, exposed through eight shared instances.
 * Kinds 0 to 4 and 6 treat the value as a Throwable and record or log it. Kind 5 checks
 * IssueContent, and kind 7 or any other kind clears the config-loading flag.
 */
package app.auth2;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import java.util.Iterator;

import app.discussion.AppConfig;
import app.di3.PressReaderApp;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import io.reactivex.functions.Consumer;
import app.state2.ArticleGroup;
import app.state2.IssueContent;

public final class ErrorConsumer implements Consumer  {
    public final int kind;
    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    public static final ErrorConsumer ERROR_HANDLER = new ErrorConsumer(0);
    public static final ErrorConsumer ANALYTICS_ERROR_HANDLER = new ErrorConsumer(1);
    public static final ErrorConsumer AUTH_ERROR_HANDLER = new ErrorConsumer(2);
    public static final ErrorConsumer DOCUMENT_ERROR_HANDLER = new ErrorConsumer(3);
    public static final ErrorConsumer LAYOUT_ERROR_HANDLER = new ErrorConsumer(4);
    public static final ErrorConsumer RADIO_VALIDATION_HANDLER = new ErrorConsumer(5);
    public static final ErrorConsumer GENERIC_ERROR_HANDLER = new ErrorConsumer(6);
    public static final ErrorConsumer DEFAULT_ERROR_HANDLER = new ErrorConsumer(7);


    @Override
    public void accept(Object value){
        switch(this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(value, "throwable");
                // Kind 0 records through the session provider rather than the logger.
                // BaseAuthProvider.requestAuthorization uses it for token and request-key
                // failures.
                PressReaderApp.getInstance().sessionProvider.recordException((Throwable) value);
                break;
            case 1:
                Logger.Tree logger = Logger.logger;
                // The tag is set on the shared logger just before logging, so the entry carries
                // the analytics tag.
                logger.setTag("AnalyticsEventsConfiguration");
                logger.log((Throwable) value);
                break;
            case 2:
                Logger.logError((Throwable) value);
                break;
            case 3:
                Throwable e =(Throwable) value;
                Logger.Tree logger1 = Logger.logger;
                logger1.setTag("LoadLayout");
                logger1.log(e);
                break;
            case 4:
                Logger.logger.log((Throwable) value);
                break;
            case 5:
                // Here the value must be IssueContent, and articles are summed across all of its
                // groups. Example: groups with 0 and 3 articles give 3 and pass, while no groups,
                // or only empty ones, give 0 and throw.
                IssueContent issueContent = (IssueContent) value;
                Iterator iterator = issueContent.groups.iterator();

                int count;
                for(count = 0; iterator.hasNext(); count += ((ArticleGroup)iterator.next()).articles.size()) {
                }

                if (count == 0) {
                    throw new RuntimeException("Not valid radio data");
                }
                break;
            case 6:
                Logger.logError((Throwable) value);
                break;
            default:
                // The value is ignored here; only configLoading is set to false.
                AppConfig.configLoading = false;
        }

    }



}
