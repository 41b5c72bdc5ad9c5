package supplements;

import com.evsanor.pressreader.android.core.Service;

/**
 * Loads an issue's supplements from the catalog of its service.
 */
public interface SupplementLoader {
    Service getService();
}
