/*
 * Enumerates two media kinds, each carrying a lowercase string id.
 */
package serialization;

public enum MediaType {

    AUDIO("audio"), VIDEO("video");

    private final String id;

    MediaType(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
}
