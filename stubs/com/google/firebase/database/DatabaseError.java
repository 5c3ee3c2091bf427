// Stand-in for Firebase Realtime Database's DatabaseError, which can't be had here. The in-memory
// database never cancels a read, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
}
