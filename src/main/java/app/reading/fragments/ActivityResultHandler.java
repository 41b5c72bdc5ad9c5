/*
 * Declares one callback that takes a controller, result code and Intent and returns a boolean.
 */
package app.reading.fragments;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean handleResult(BaseController fragment, int resultCode, Intent data);
}
