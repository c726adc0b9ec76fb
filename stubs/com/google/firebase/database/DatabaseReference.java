/* Stand-in for a Firebase Realtime Database path (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] keys;

    DatabaseReference(FirebaseDatabase database, String[] keys) {
        this.database = database;
        this.keys = keys;
    }

    /** Replaces the value at this path, and whatever lay below it; null removes it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Returns nothing, where Firebase's setValue returns a Task, and stores the object as
        // given, without converting it.
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
    }

    /** Reads the value at this path back, for tests: the app only writes. */
    public Object getValue() {
        synchronized (database.root) {
            Object node = database.root;
            for (String key : keys) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            return node;
        }
    }
}
