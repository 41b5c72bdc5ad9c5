package readingmap;

import app.analytics3.ReadEvent;
import app.issue2.IssuePage;

/**
 * The reading of one article shown in the article view, recorded as one timed event.
 */
public final class ReadingMapEvent extends ReadEvent {
    public IssuePage page;
    public float readRatio;
    public float visibilityRatio;
    public boolean fullView;
    public String language;
    public String cid;
    public String trackingId;

    public final void set(IssuePage page, float readRatio, float visibilityRatio, boolean fullView, String language, String cid, String trackingId) {
        this.page = page;
        this.readRatio = readRatio;
        this.visibilityRatio = visibilityRatio;
        this.fullView = fullView;
        this.language = language;
        this.cid = cid;
        this.trackingId = trackingId;
    }
}
