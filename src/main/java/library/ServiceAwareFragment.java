/*
 * Receives through onServiceChanged the Service its implementor should use.
 */
package library;

import com.evsanor.pressreader.android.core.Service;

public interface ServiceAwareFragment {
    void onServiceChanged(Service service);
}
