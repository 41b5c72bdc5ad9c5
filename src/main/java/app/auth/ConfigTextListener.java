package app.auth;

import android.sax.EndTextElementListener;

import app.connection.Holder;
import app.download2.Issue;

/**
 * Fills one field of the catalog issue being parsed, chosen by kind, with the fields the library
 * row stores for the element: 2 sound-disabled (soundDisabled), 3 diggit-disabled (isDiggitDisabled),
 * 4 evernote-disabled (isEvernoteDisabled), 5 vote-disabled (isVoteDisabled), 6 supplement-name (supplementName).
 * Flags are true only for "1"; with no issue in the holder nothing is set.
 */
public final class ConfigTextListener implements EndTextElementListener {
    public final Holder target;
    public final int kind;

    public ConfigTextListener(Holder holder, int kind) {
        this.target = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String s) {
        Issue issue = (Issue) target.value;
        if (issue == null) {
            return;
        }
        switch (kind) {
            case 2:
                issue.soundDisabled = "1".equals(s) ? 1 : 0;
                return;
            case 3:
                issue.isDiggitDisabled = "1".equals(s);
                return;
            case 4:
                issue.isEvernoteDisabled = "1".equals(s);
                return;
            case 5:
                issue.isVoteDisabled = "1".equals(s);
                return;
            default:
                issue.supplementName = s;
        }
    }
}
