// Stand-in for Firebase Realtime Database's DataSnapshot, which can't be had here: the value read
// at one path of the in-memory FirebaseDatabase.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value as the given class (a subtree is a Map); another type throws DatabaseException. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) return type.cast(value);
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }
}
