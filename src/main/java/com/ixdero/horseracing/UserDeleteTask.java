/*
 * Runnable that deletes one user's node from the database, started on its own thread by
 * deleteUserData. The completion handler does nothing after shutdown; otherwise it passes a
 * success or failure message, with the exception, to CloudSaveManager.log.
 */
package com.ixdero.horseracing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

class UserDeleteTask implements Runnable {
	final CloudSaveManager outer;
	final DatabaseReference ref;
	final String key;
  
  UserDeleteTask(CloudSaveManager outer, DatabaseReference userDeleteRef, String userId)
  {
    this.outer = outer;
    this.key = userId;
    this.ref = userDeleteRef;
  }
  
  public void run() {
    // removeValue returns at once, and the outcome arrives later through the listener below.
    Task task = this.ref.removeValue();
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      public void onComplete(Task<Void> t) {
        if (outer.shutdown) return;
        if (t.isSuccessful())
          CloudSaveManager.log("deleteUser success - " + key);
        else
          CloudSaveManager.log("deleteUser failed - " + key + ": " + t.getException()); }
    });
  }
}
