// Stands in for com.marfeel.compass.core.model.multimedia.PlaybackInfo (Marfeel Compass, not served on Maven Central); the code only hands it to Gson.
package com.marfeel.compass.core.model.multimedia;

public final class PlaybackInfo {
}
