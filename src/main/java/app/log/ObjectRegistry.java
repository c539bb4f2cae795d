/*
 * Parks objects in one process-wide map under fresh random UUID keys. The key travels between
 * screens, and the receiver takes the object out exactly once.
 */
package app.log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Hands objects between screens of this process by key, for data too large for an Intent.
 */
public class ObjectRegistry {
    private static final HashMap<String, Object> objects = new HashMap<String, Object>();

    public static String putObject(Object object) {
        String key = UUID.randomUUID().toString();
        objects.put(key, object);
        return key;
    }

    /**
     * Returns the object and forgets it; null if the key is unknown.
     */
    public static Object takeObject(String key) {
        return objects.remove(key);
    }
}
