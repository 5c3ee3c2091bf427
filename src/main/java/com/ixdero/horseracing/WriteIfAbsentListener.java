/*
 * Single-read listener used by attachListener: when the read shows no data at the reference, it
 * writes the given string there, and a failed write is logged as a warning. A cancelled read, a
 * reference that already holds data, or a released manager leaves the node untouched.
 */
package com.ixdero.horseracing;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

// Writes the value only when nothing is stored at the reference yet
class WriteIfAbsentListener implements ValueEventListener {
  final CloudSaveManager outer;
	final DatabaseReference ref;
  final String key;
  
  WriteIfAbsentListener(CloudSaveManager outer, DatabaseReference writeIfAbsentRef, String writeIfAbsentKey)
  {
    this.outer = outer;
    this.ref = writeIfAbsentRef;
    this.key = writeIfAbsentKey;
  }
  
  public void onCancelled(DatabaseError error) {
  }

  public void onDataChange(DataSnapshot snapshot) {
    if (this.outer.shutdown) {
      return;
    }
    // Any existing value, even a different one, is kept as it is.
    if (snapshot.exists()) {
      return;
    }
    // The read and this write are separate steps, so another client can write between them and
    // this write then replaces its value.
    Task task = this.ref.setValue(this.key);
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      public void onComplete(Task<Void> t) {
        if (!t.isSuccessful()) {
          Log.w("WriteIfAbsentListener", "Conditional write failed", t.getException());
        }
      } } );
  }
}
