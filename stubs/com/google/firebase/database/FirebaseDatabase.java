/*
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: one in-memory tree
 * of nested maps, in which DatabaseReference.setValue replaces the value at a path.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // No path check here, unlike Firebase, which throws DatabaseException for characters such
        // as '.' or '#'.
        return new DatabaseReference(this, path.split("/"));
    }
}
