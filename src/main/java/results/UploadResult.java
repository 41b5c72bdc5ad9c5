/*
 * A hierarchy of upload results, where the offline Stored case carries the file kept locally.
 */
package results;

import java.io.File;

public abstract class UploadResult {

    public abstract static class Offline extends UploadResult {

        public static final class Stored extends Offline {
            public final File file;

            public Stored(final File file) {
                this.file = file;
            }
        }
    }
}
