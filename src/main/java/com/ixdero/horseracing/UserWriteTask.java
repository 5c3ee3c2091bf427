/*
 * Runnable that stores an email string at a user's database node, started on its own thread by
 * writeUser. Once the write completes it sends a success or failure message, keyed by the userId,
 * to CloudSaveManager.log, unless the manager has been released.
 */
package com.ixdero.horseracing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

class UserWriteTask implements Runnable {
	final CloudSaveManager outer;
	final DatabaseReference ref;
	final String name;
	final String key;
  
  UserWriteTask(CloudSaveManager outer, DatabaseReference userWriteRef, String email, String userId)
  {
    this.outer = outer;
    this.name = email;
    this.ref = userWriteRef;
    this.key = userId;
  }
  
  public void run() {
    // setValue replaces whatever the node held with the email string.
    Task task = this.ref.setValue(this.name);
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      public void onComplete(Task<Void> t) {
        if (outer.shutdown) return;
        if (t.isSuccessful())
          CloudSaveManager.log("writeUser success - " + key);
        else
          CloudSaveManager.log("writeUser failed - " + key + ": " + t.getException());
      } } );
  }
}
