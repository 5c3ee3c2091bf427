// Stand-in for Firebase Realtime Database, which can't be had here: one in-memory database for the
// process. The tree holds String, Long, Double and Boolean leaves in unmodifiable maps; a write
// copies the maps on its path, so a snapshot that was read never changes.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Nothing is kept on disk either way. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Collections.emptyList()).child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** null removes; an increment (ServerValue) adds to the number stored there. */
    synchronized void write(List<String> path, Object value) {
        if (value instanceof ServerValue) value = ((ServerValue) value).addTo(read(path));
        root = put(root, path, 0, plain(value));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : Collections.unmodifiableMap(map);
    }

    /** Numbers become Long or Double; another object is stored from its public fields. */
    private static Object plain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> map = new HashMap<>();
        try {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object v = plain(field.get(value));
                if (v != null) map.put(field.getName(), v);
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Can't store " + value.getClass().getName());
        }
        return map.isEmpty() ? null : Collections.unmodifiableMap(map);
    }
}
