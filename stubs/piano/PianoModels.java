// Stands in for the JSON adapters that the Piano ID client SDK adds to its Moshi: it adds none, so Moshi's own are used.
package piano;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class PianoModels {
    public static final class PianoHeaders implements JsonAdapter.Factory {
        public static final PianoHeaders DEFAULT = new PianoHeaders();

        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            return null;
        }
    }
}
