package radio;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download2.Issue;
import io.reactivex.SingleEmitter;
import radiomodel.RadioIssue;
import radiomodel.StartPosition;

/**
 * Radio content of one issue, opened at startPosition; the emitter signals when it has loaded.
 */
public abstract class RadioIssueProvider {
    public String cid;
    public Date issueDate;
    public Issue item;
    public RadioIssue issue;
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public StartPosition startPosition;
    public int startIndex;
    public SingleEmitter emitter;

    public abstract void publish(RadioIssue issue, String title, int startIndex);
}
