/*
 * Start-tag handler shared by two parsers and selected by type. Type 0 gives the media parser a
 * new empty MediaItem, so later listeners write into a fresh item. Any other type clears a service
 * request's error code, error message and device list.
 */
package app.issue2;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.api.ServiceRequest;

public final class ParserStartListener implements StartElementListener {
    public final int type;
    /**
     * Cast according to type, so a type that doesn't match the target throws ClassCastException.
     */
    public final Object target;

    public ParserStartListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void start(Attributes atts) {
        switch (this.type) {
            case 0:
                ((MediaItem.MediaParser) this.target).item = new MediaItem();
                return;
            default:
                ServiceRequest serviceRequest = (ServiceRequest) this.target;
                serviceRequest.errorCode = 0;
                serviceRequest.errorMessage = null;
                serviceRequest.devices.clear();
                return;
        }
    }
}
