/*
 * Connects the game to Firebase Realtime Database, Analytics and Remote Config, and to Google
 * Sign-In. init must run first, because most methods return at once while database or the other
 * clients are null. Database reads are asynchronous: fetchValue, lookupKey and loadResolvedValue
 * put their results into concurrent maps, and callers later poll those maps through
 * hasFetchedValue, takeFetchedValue, takeLookupResult and getResolvedValue. Database paths are
 * built by joining keyPart fields. release sets the volatile shutdown flag, which every callback
 * checks so results that arrive late are dropped.
 */
package com.ixdero.horseracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class CloudSaveManager
{
  /**
   * Static, so writeInitialEntries writes at most once per process, across all instances.
   */
  private static final AtomicBoolean configApplied;
  // Fragments concatenated into database paths
  public String keyPart1 = "11";
  private FirebaseApp firebaseApp = null;

  private FirebaseDatabase database = null;

  private FirebaseAnalytics analytics = null;

  private FirebaseRemoteConfig remoteConfig = null;

  private GoogleSignInClient signInClient = null;

  public String keyPart2 = "23";
  /**
   * Volatile because Firebase callbacks and the task classes read it on other threads.
   */
  volatile boolean shutdown = false;
  /**
   * Together with cachedDateTime, lets todayKey skip reformatting for up to 60 seconds.
   */
  private String cachedDate = null;
  private long cachedDateTime = 0L;

  public String keyPart3 = "S";

  public String keyPart4 = "h";

  public String keyPart5 = "v";

  public String keyPart6 = "a";

  public String keyPart7 = "l";

  public String keyPart8 = "e";

  public String keyPart9 = "In";

  public String keyPart10 = "I";

  public String keyPart11 = "33";

  public String keyPart12 = "s";

  public String keyPart13 = "AP";

  public String keyPart14 = "ur";

  public String keyPart15 = "chase";

  public String keyPart16 = "s";

  public String keyPart17 = "ll";

  public String keyPart18 = "es";

  public String keyPart19 = "rs";

  public String keyPart20 = "Lo";

  public String keyPart21 = "g";

  public String keyPart22 = "a";

  public String keyPart23 = "go";

  public String keyPart24 = "dotp";

  public String keyPart25 = "U";

  public String keyPart26 = "se";

  public String keyPart27 = "G";

  public String keyPart28 = "i";

  public String keyPart29 = "t";

  public String keyPart30 = "sa";

  public String keyPart31 = "r";

  public String keyPart32 = "e";
  /**
   * When true, logAnalyticsItem drops events; release sets it back to false.
   */
  private final AtomicBoolean eventsBlocked;
  private ConcurrentHashMap pendingWrites;
  /**
   * Keyed by userId; holds the fetched string or one of the ERROR- markers set in fetchValue.
   */
  private ConcurrentHashMap fetchedValues;
  /**
   * Keyed by the looked-up key, but takeLookupResult reads only the entry for currentKey.
   */
  private final ConcurrentHashMap lookupResults;
  /**
   * Holds "<Nobody>" until lookupKey runs and again after release.
   */
  private String currentKey;
  /**
   * Makes attachListener take effect once, until release resets it.
   */
  private boolean listenerAttached;
  /**
   * Keyed by the raw field name, before dots are replaced.
   */
  private final ConcurrentHashMap resolvedValues;
  public volatile String accountId;
  public volatile String displayName;
  public volatile String givenName;
  public volatile String familyName;
  public volatile String email;
  public volatile String photoUrl;
  public volatile String idToken;

  /**
   * The account fields start as empty strings, not null, so callers can test them with isEmpty.
   */
  public CloudSaveManager()
  {
    this.eventsBlocked = new AtomicBoolean(false);
    this.pendingWrites = new ConcurrentHashMap();
    this.fetchedValues = new ConcurrentHashMap();
    this.lookupResults = new ConcurrentHashMap();

    this.currentKey = "<Nobody>";
    this.listenerAttached = false;
    this.resolvedValues = new ConcurrentHashMap();

    this.accountId = ""; this.displayName = ""; this.givenName = "";
    this.familyName = ""; this.email = ""; this.photoUrl = ""; this.idToken = "";
  }

  // Current date in GMT+8, cached for one minute
  private String todayKey()
  {
    // Example: after a format at time t, a call at t + 30 s returns the cached string and one at t
    // + 61 s formats again. Near midnight GMT+8 the previous day can therefore still be returned
    // for up to a minute.
    long now = System.currentTimeMillis();
    if ((this.cachedDate == null) || (now - this.cachedDateTime > 60000L)) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
      this.cachedDate = sdf.format(new Date(now));
      this.cachedDateTime = now; }
    return this.cachedDate;
  }

  // Atomically increments the counter stored under the given day
  private void writeEntry(final String suffix, final String value)
  {
    FirebaseDatabase db = this.database;
    // The suffix is appended to the path, so each suffix gets its own counter tree with one child
    // per date.
    String path = this.keyPart9 + this.keyPart12 + this.keyPart29 + this.keyPart6 + this.keyPart17 + suffix;
    // ServerValue.increment adds 1 on the server, so writes from many clients add up and none
    // overwrites another.
    Task task = db.getReference(path).child(value).setValue(ServerValue.increment(1L));
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      public void onComplete(Task<Void> t) {
        if (CloudSaveManager.this.shutdown)
          return;
        suffix.isEmpty();
        t.isSuccessful();
      } } );
  }

  private void showToast(final String message) {
    // Nothing is shown when there is no activity or it is finishing. The toast is posted to the UI
    // thread, and 0 is Toast.LENGTH_SHORT.
    final Activity activity = Game.getInstance().getActivity();
    if ((activity == null) || (activity.isFinishing()))
      return;
    activity.runOnUiThread(new Runnable() { public void run() {
        Toast.makeText(activity, message, 0).show();
      } }
    );
  }

  private void clearAccount()
  {
    this.accountId = ""; this.displayName = ""; this.givenName = "";
    this.familyName = ""; this.email = ""; this.photoUrl = ""; this.idToken = "";
  }

  static
  {
    configApplied = new AtomicBoolean(false);
  }

  public void deleteUserData(String userId)
  {
    if (this.shutdown) return;
    if (this.database == null) return;
    FirebaseDatabase db = this.database;
    // fetchValue and writeUser join the same keyPart fields, so all three act on one node per
    // user.
    String path = this.keyPart20 + this.keyPart21 + this.keyPart25 + this.keyPart26 + this.keyPart19 + "-" + this.keyPart11 + this.keyPart2 + this.keyPart1;
    DatabaseReference ref = db.getReference(path).child(userId);

    // UserDeleteTask starts the removal on a new thread and handles its completion.
    new Thread(new UserDeleteTask(this, ref, userId)).start();
  }

  public String getRemoteString(String key) {
    // Returns "" before init, and also when the lookup throws.
    if (this.remoteConfig == null) return "";
    try {
      return this.remoteConfig.getString(key);
    } catch (Exception e) {
      return "";
    }
  }

  public boolean isDatabaseReady() {
    return this.database != null;
  }

  public boolean loadSignedInAccount() {
    final Activity activity = Game.getInstance().getActivity(); if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed()))
      return false;
    // Returns false when no signed-in account is cached on the device.
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity); if (account == null) {
      return false;
    }
    // Fields are copied only when accountId is empty, so a loaded account stays in place until
    // clearAccount empties it; true is still returned.
    if (this.accountId.isEmpty())
    {
      this.displayName = (account.getDisplayName() != null ? account.getDisplayName() : "");
      this.givenName = (account.getGivenName() != null ? account.getGivenName() : "");
      this.familyName = (account.getFamilyName() != null ? account.getFamilyName() : "");
      this.email = (account.getEmail() != null ? account.getEmail() : "");
      Uri photoUri = account.getPhotoUrl();
      if (photoUri != null) this.photoUrl = photoUri.toString();
      this.accountId = (account.getId() != null ? account.getId() : "");
      this.idToken = (account.getIdToken() != null ? account.getIdToken() : "");
    }
    return true;
  }

  public boolean hasFetchedValue(String userId) {
    // Error markers count as values, so this turns true as soon as any callback has stored a
    // result.
    return (this.fetchedValues.containsKey(userId)) && (this.fetchedValues.get(userId) != null);
  }

  public void logAnalyticsItem(String itemId) {
    if (this.eventsBlocked.get()) return;
    if (this.analytics == null) return;
    try {
      Bundle params = new Bundle();
      params.putString("item_id", itemId);
      params.putString("item_name", itemId);
      params.putString("content_type", itemId);
      // itemId serves as the event name and as all three parameters; exceptions from logging are
      // swallowed.
      this.analytics.logEvent(itemId, params);
    } catch (Exception e) {
    }
  }

  public void writeInitialEntries(boolean withHi, boolean withUs)
  {
    if (this.database == null) return;
    // The null check comes before compareAndSet, so a call made before init does not use up the
    // one-time flag.
    if (!configApplied.compareAndSet(false, true)) return;
    String today = todayKey();
    // Writes the counter without a suffix, then the HI and US counters if requested, all under
    // today's GMT+8 date.
    writeEntry("", today);
    if (withHi) writeEntry("HI", today);
    if (withUs) writeEntry("US", today);
  }

  public String takeFetchedValue(String userId) {
    // Removing the entry hands each result out once; "" means either nothing has arrived yet or
    // the entry was already taken.
    String val = (String)this.fetchedValues.remove(userId);
    return val != null ? val : "";
  }

  // Drops the cloud reads not yet taken, so a read still on its way is never loaded
  public void clearPending() {
    this.fetchedValues.clear();
  }

  public void writeFloatValue(final float value)
  {
    if (this.shutdown) return;
    if (this.database == null) return;
    try
    {
      final String today = todayKey();
      String path = this.keyPart10 + this.keyPart13 + this.keyPart30 + this.keyPart7 + this.keyPart18;
      FirebaseDatabase db = this.database;
      // Adds the float amount to today's total on the server; exceptions are swallowed.
      Object num = ServerValue.increment(value);
      Task task = db.getReference(path).child(today).setValue(num);
      task.addOnCompleteListener(new OnCompleteListener<Void>() { public void onComplete(Task<Void> t) {
          if (CloudSaveManager.this.shutdown) return;
          t.isSuccessful(); } }
      );
    }
    catch (Exception ex)
    {
    }
  }

  public void fetchValue(final String userId) {
    if (this.shutdown)
      return;
    if (this.database == null)
      return;
    FirebaseDatabase db = this.database;
    String path = this.keyPart20 + this.keyPart21 + this.keyPart25 + this.keyPart26 + this.keyPart19 + "-" + this.keyPart11 + this.keyPart2 + this.keyPart1;
    DatabaseReference ref = db.getReference(path).child(userId);
    // One read; each outcome stores a string, so a caller polling hasFetchedValue always sees an
    // entry unless shutdown was set first.
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      public void onCancelled(DatabaseError error) {
        if (CloudSaveManager.this.shutdown)
          return;
        CloudSaveManager.this.fetchedValues.put(userId, "ERROR-CANCELLED");
      }

      public void onDataChange(DataSnapshot snapshot) {
        if (CloudSaveManager.this.shutdown)
          return;
        String result;
        if (snapshot.exists()) {
          try {
            // getValue throws DatabaseException when the stored value is not a string, which the
            // catch turns into its own marker.
            result = (String)snapshot.getValue(String.class);
            result = result != null ? result : "ERROR-NULL-VALUE";
          } catch (DatabaseException e) {
            result = "ERROR-NOT-A-STRING";
          }
        } else {
          result = "ERROR-DATA-NOT-EXIST";
        }
        CloudSaveManager.this.fetchedValues.put(userId, result);
      } } );
  }

  public void fetchRemoteConfig()
  {
    if (this.remoteConfig == null)
      return;
    try
    {
      // A minimum interval of 0 makes this fetch skip the 3600-second throttle that init sets.
      FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build();
      this.remoteConfig.setConfigSettingsAsync(settings);
      Task task = this.remoteConfig.fetchAndActivate();
      task.addOnCompleteListener(new OnCompleteListener<Boolean>()
      {
        public void onComplete(Task<Boolean> t)
        {
        }
      });
    } catch (Exception e) {
    }
  }

  public void signIn() {
    final Activity activity = Game.getInstance().getActivity(); if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed())) return; if (this.shutdown) return;
    // A result other than 0 (ConnectionResult.SUCCESS) means Google Play services cannot be used.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0)
    {
      showToast("Google Play Services not available");
      return;
    }
    if (this.signInClient == null) {
      showToast("Google Sign-In client not initialized");
      return;
    }
    // A cached account fills the profile fields and skips the sign-in screen.
    if (loadSignedInAccount()) return;
    activity.runOnUiThread(new Runnable() {
      public void run() {
        try {
          Intent signInIntent = CloudSaveManager.this.signInClient.getSignInIntent();
          if (signInIntent == null) {
            showToast("Google Play Services unavailable");
            return;
          }
          // The sign-in result comes back to the activity's onActivityResult under request code
          // 9001.
          activity.startActivityForResult(signInIntent, 9001);
          showToast("Signing in");
        } catch (Exception e) {
          showToast("Sign-in error: " + e.getMessage());
        }
      } }
    );
  }

  public void signOut() {
    final Activity activity = Game.getInstance().getActivity(); if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed())) return; if (this.shutdown) return; if (this.signInClient == null) return;
    activity.runOnUiThread(new Runnable() {
      public void run() {
        signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
          public void onComplete(Task<Void> task) {
            // The completion handler does not check whether sign-out succeeded, so the account
            // fields are cleared either way.
            clearAccount();
            showToast("Signed out");
          } }
        );
      } } );
  }

  public String getEmail()
  {
    return this.email;
  }

  public void writeUser(String userId, String email) {
    if (this.shutdown) return;
    if (this.database == null) return;
    FirebaseDatabase db = this.database;
    String path = this.keyPart20 + this.keyPart21 + this.keyPart25 + this.keyPart26 + this.keyPart19 + "-" + this.keyPart11 + this.keyPart2 + this.keyPart1;
    DatabaseReference ref = db.getReference(path).child(userId);

    // UserWriteTask stores the email at this node on a new thread.
    new Thread(new UserWriteTask(this, ref, email, userId)).start();
  }

  public void attachListener(String accountId, String placeholder) {
    if (this.shutdown) return;
    if (this.database == null) return;
    if (this.listenerAttached) return;
    // The flag is set before the read completes, so later calls are ignored even if this read is
    // cancelled.
    this.listenerAttached = true;
    FirebaseDatabase db = this.database;
    String path = this.keyPart27 + this.keyPart28 + this.keyPart5 + this.keyPart8;
    final DatabaseReference ref = db.getReference(path).child(accountId);

    // The placeholder is written under accountId only when nothing is stored there yet.
    ref.addListenerForSingleValueEvent(new WriteIfAbsentListener(this, ref, placeholder));
  }

  public void init() {
    if (this.shutdown) return;
    final Activity activity = Game.getInstance().getActivity();
    if ((activity == null) || (activity.isFinishing())) return;
    Context context = Game.getContext();
    if (context == null) return;
    try {
      // The app is initialized only once; later calls reuse it.
      if (this.firebaseApp == null) this.firebaseApp = FirebaseApp.initializeApp(context);
      this.database = FirebaseDatabase.getInstance();
      try {
        // setPersistenceEnabled throws if the database has already been used, so the failure is
        // swallowed and setup continues.
        this.database.setPersistenceEnabled(false);
      } catch (Exception e) {
      }
      this.analytics = FirebaseAnalytics.getInstance(context);
      this.remoteConfig = FirebaseRemoteConfig.getInstance();
      // Remote Config is refetched at most once per hour here, unlike fetchRemoteConfig.
      FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
      this.remoteConfig.setConfigSettingsAsync(settings);
      Task task = this.remoteConfig.fetchAndActivate();
      task.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
        public void onComplete(Task<Boolean> t) {
          t.isSuccessful();
        }
      });
      // The sign-in request asks for account id, email and basic profile.
      GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId()
        .requestEmail().requestProfile().build();

      this.signInClient = GoogleSignIn.getClient(activity, gso);
    } catch (Exception e) {
    }
  }

  public void release()
  {
    // Set first so callbacks still in flight see it and store nothing. Nothing in this class sets
    // it back to false, so every method guarded by it returns at once after this.
    this.shutdown = true;

    this.signInClient = null;
    if (this.pendingWrites != null) this.pendingWrites.clear();
    if (this.fetchedValues != null) this.fetchedValues.clear();
    if (this.lookupResults != null) this.lookupResults.clear();
    if (this.resolvedValues != null) this.resolvedValues.clear();
    this.eventsBlocked.set(false);
    this.listenerAttached = false;
    this.cachedDate = null;
    this.cachedDateTime = 0L;
    this.currentKey = "<Nobody>";
    clearAccount();
  }

  public String getResolvedValue(String fieldName) {
    // Returns "" both for a missing entry and for a node that held a non-string.
    String val = (String)this.resolvedValues.get(fieldName);
    return val != null ? val : "";
  }

  public String takeLookupResult() {
    // Returns only the result for the most recent lookupKey; results for earlier keys stay in the
    // map until writeLookup or release removes them.
    String val = (String)this.lookupResults.remove(this.currentKey);
    return val != null ? val : "";
  }

  public void lookupKey(final String key) {
    if (this.shutdown) return;
    if (this.database == null) return;
    this.currentKey = key;
    FirebaseDatabase db = this.database;
    String path = this.keyPart27 + this.keyPart28 + this.keyPart5 + this.keyPart8;
    DatabaseReference ref = db.getReference(path).child(key);
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      public void onCancelled(DatabaseError error) {
        if (CloudSaveManager.this.shutdown) return;
        // Cancelled, missing and non-string reads all store "", so callers cannot tell them apart.
        CloudSaveManager.this.lookupResults.put(key, "");
      }

      public void onDataChange(DataSnapshot snapshot) {
        if (CloudSaveManager.this.shutdown) return;
        String result;
        if (snapshot.exists()) {
          try {
            result = (String)snapshot.getValue(String.class);
            result = result != null ? result : "";
          } catch (DatabaseException e) {
            result = "";
          }
        } else result = "";
        CloudSaveManager.this.lookupResults.put(key, result);
      } } );
  }

  public void markTaken(final String key, final String keyPart)
  {
    if (this.shutdown) return;
    if (this.database == null) return;
    try {
      // Firebase keys cannot contain '.', so dots become dashes in the path while the map key
      // stays unchanged.
      final String sanitized = keyPart.replace(".", "-");
      FirebaseDatabase db = this.database;
      String path = this.keyPart23 + this.keyPart24 + this.keyPart14 + this.keyPart15 + this.keyPart16;
      DatabaseReference levelRef = db.getReference(path).child(key);
      DatabaseReference topLevelRef = levelRef.child(sanitized);
      DatabaseReference targetRef = topLevelRef.child("is_validated");
      Task task = targetRef.setValue("TAKEN");

      task.addOnCompleteListener(new OnCompleteListener<Void>() {
        public void onComplete(Task<Void> t) {
          if (CloudSaveManager.this.shutdown) return;
          // Dropping the cached entry makes getResolvedValue return "" until loadResolvedValue
          // reads the node again.
          if (t.isSuccessful()) CloudSaveManager.this.resolvedValues.remove(keyPart); }
      }
      );
    }
    catch (Exception e)
    {
    }
  }

  public void writeLookup(String key, String value) {
    if (this.shutdown) return;
    if (this.database == null) return;
    FirebaseDatabase db = this.database;
    String path = this.keyPart27 + this.keyPart28 + this.keyPart5 + this.keyPart8;
    DatabaseReference ref = db.getReference(path).child(key);
    Task task = ref.setValue(value);

    task.addOnCompleteListener(new OnCompleteListener<Void>()
    {
      public void onComplete(Task<Void> t)
      {
      }
    });
    // The cached result is removed at once, without waiting for the write to finish.
    this.lookupResults.remove(key);
  }

  public void setConsent(boolean granted) {
    if (this.analytics == null) return;
    try {
      // Collection is turned on whatever the choice; the choice only sets all four consent types
      // to the same status.
      this.analytics.setAnalyticsCollectionEnabled(true);
      FirebaseAnalytics.ConsentStatus status = granted ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
      EnumMap consents = new EnumMap(FirebaseAnalytics.ConsentType.class);
      consents.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
      consents.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
      consents.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
      consents.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
      this.analytics.setConsent(consents);
    } catch (Exception e) {
    }
  }

  public void loadResolvedValue(String level, String fieldName) {
    if (this.shutdown) return;
    if (this.database == null) return;
    try {
      final String sanitized = fieldName.replace(".", "-");
      FirebaseDatabase db = this.database;
      String path = this.keyPart23 + this.keyPart24 + this.keyPart14 + this.keyPart15 + this.keyPart16;
      DatabaseReference levelRef = db.getReference(path).child(level);
      DatabaseReference fieldRef = levelRef.child(sanitized);
      DatabaseReference targetRef = fieldRef.child("is_validated");

      targetRef.addListenerForSingleValueEvent(new ValueEventListener() {
        public void onCancelled(DatabaseError error) {
          if (CloudSaveManager.this.shutdown) return;
        }

        public void onDataChange(DataSnapshot snapshot) {
          if (CloudSaveManager.this.shutdown) return;
          // A missing node stores nothing, so getResolvedValue keeps returning "" for it.
          if (snapshot.exists()) {
            String result = (String)snapshot.getValue(String.class);
            CloudSaveManager.this.resolvedValues.put(fieldName, result != null ? result : ""); }
        }
      }
      );
    }
    catch (Exception e)
    {
    }
  }

  public void writeProfile(final String level, final String fieldPath, final String fieldName, final String playerId)
  {
    if (this.shutdown) return;
    if (this.database == null) return;
    try {
      String sanitized = fieldPath.replace(".", "-");
      FirebaseDatabase db = this.database;
      String path = this.keyPart23 + this.keyPart24 + this.keyPart14 + this.keyPart15 + this.keyPart16;
      DatabaseReference levelRef = db.getReference(path).child(level);
      DatabaseReference targetRef = levelRef.child(sanitized);
      // The whole object is written at level/sanitized path, replacing whatever that node held
      // before.
      PurchaseReceipt record = new PurchaseReceipt(fieldName, fieldPath, playerId);
      Task task = targetRef.setValue(record);

      task.addOnCompleteListener(new OnCompleteListener<Void>()
      {
        public void onComplete(Task<Void> t)
        {
          if (CloudSaveManager.this.shutdown) return;
          t.isSuccessful();
        }
      });
    } catch (Exception e) {
    }
  }

  // Intentionally does nothing
  public static void log(String message)
  {
  }
}
