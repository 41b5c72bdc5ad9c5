package serialization;

/**
 * A multimedia ping as PingDataSerializer flattens it: its own fields, then pingData, itemData and
 * itemData.itemMetadata.
 */
public class AuthState {
    public Object pingData;
    public ItemData itemData;

    public static class ItemData {
        public Object itemMetadata;
    }
}
