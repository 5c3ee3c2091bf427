/*
 * Runs the game with Play.startServices in place and checks the service hooks held in GameState:
 * ads, cloud save, store, purchases, the record ticker, cloud sign-in and restore, reminders and
 * notifications, the info panel, the offline panel and the parsing of server replies. Each test
 * starts from start(). Some tests call start() again after destroying the activity, to run the
 * game a second time. After each test the account is signed out so it does not carry over. Work
 * done on other threads is awaited with framesUntil.
 */
package com.ixdero.horseracing;

import static com.ixdero.horseracing.GameRun.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The platform services from the program's start, with the stand-in game server and Play services on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ServicesTest {
    Context context = RuntimeEnvironment.getApplication();
    ActivityController<CerberusGame> controller;

    @Before
    public void start() throws Exception {
        // Runs before GameRun.start each time start() is called, including the calls made inside
        // tests.
        Play.startServices(context);
        controller = GameRun.start();
        frames(2);
    }

    /** The signed-in account lives as long as the process: the next tests start signed out, as a new device. */
    @org.junit.After
    public void signOut() {
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(controller.get(), com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /** Waits for the stand-in server's answer: the HTTP requests run on their own threads. */
    void framesUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms and runs one frame; after 1000 rounds the loop gives up and
        // leaves the verdict to the test's assert.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            frames(1);
        }
    }

    @Test
    public void startUpRunsTheServices() {
        assertTrue(GameState.ads.isStarted());
        assertTrue(GameState.cloudSave.isDatabaseReady());
        assertTrue(GameState.ageChecker != null && GameState.analytics != null);
        // The store is checked only after touchEnabled is set and ten more frames have run.
        TextRenderer2.touchEnabled = true;
        frames(10);
        assertTrue(GameState.store != null);
    }

    @Test
    public void aPurchaseEndsUnpaidAndIsNeverGrantedWithoutVerification() {
        TextRenderer2.touchEnabled = true;
        frames(10);
        String points = GameState.save.points.getValue();
        // A pending purchase of type 1 must be cleared to 0 within 40 frames.
        GameState.pendingPurchaseType = 1;
        frames(40);
        assertEquals(0, GameState.pendingPurchaseType);
        // A purchase queued for verification that the server has not validated is not granted.
        GameState.purchaseKeys = new String[] {"GPA.1"};
        GameState.purchaseNames = new String[] {"points5000"};
        GameState.purchaseCounts = new String[] {"0"};
        GameState.purchaseExtras = new String[] {"0"};
        GameState.cloudSave.writeProfile(GameState.save.locale, "GPA.1", "points5000", "token");
        // Runs 4500 frames so the checks can repeat; the points must stay as they were.
        frames(4500);
        assertEquals(points, GameState.save.points.getValue());
        // Ten checks a launch: after them the purchase's launch count goes up.
        assertEquals("1", GameState.purchaseExtras[0]);
    }

    @Test
    public void aBigWinReachesTheTicker() throws InterruptedException {
        // The loop then waits for the pending record key to become "7", the value set here.
        GameState.winScore = 123456;
        GameState.winValue = 7;
        framesUntil(() -> GameState.pendingRecordKey.equals("7"));
        assertEquals("7", GameState.pendingRecordKey);
    }

    @Test
    public void signInUploadsTheSaveAndANewerCloudSaveIsLoadedAfterRestart() throws Exception {
        GameState.cloudSave.signIn();
        framesUntil(() -> !GameState.playerId.isEmpty());
        // Cleared flushed and a loadTime moved 6 s back come before the frames that, as the wait
        // below finds, upload the save.
        GameState.flushed = false;
        GameState.loadTime = Engine.getTime() - 6000;
        frames(5);
        String[] cloud = {""};
        framesUntil(() -> {
            // Each round takes any value already fetched, then asks for a new one. A comma marks a
            // full save line, whose first field is the startTime.
            cloud[0] = GameState.cloudSave.takeFetchedValue(GameState.playerId);
            GameState.cloudSave.fetchValue(GameState.playerId);
            return cloud[0].contains(",");
        });
        String uploaded = cloud[0];
        assertTrue(uploaded.startsWith(GameState.save.startTime + ","));
        // Another device saves later, with 777 chips.
        String[] fields = uploaded.split(",", -1);
        // Field 0 is set 100 past the local startTime so the cloud copy is the newer one. Field 4
        // carries the chips, so 777 shows which copy was loaded.
        fields[0] = String.valueOf(GameState.save.startTime + 100);
        fields[4] = "777";
        GameState.cloudSave.writeUser(GameState.playerId, String.join(",", fields));
        // Destroy and then start() build the game again, with the services started anew.
        controller.pause().stop().destroy();
        start();
        GameState.loadTime = Engine.getTime() - 6000;
        frames(10);
        assertEquals("777", GameState.save.chips.getValue());
    }

    @Test
    public void pausingSchedulesTheRemindersAndAFiredAlarmPostsItsNotification() throws Exception {
        TextRenderer2.debugMode = true;
        controller.pause();
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        int scheduled = alarms.getScheduledAlarms().size();
        // Fires the earliest alarm by hand. Its notification is waited for while the main looper
        // is idled, up to 500 rounds of 20 ms.
        alarms.peekNextScheduledAlarm().operation.send();
        controller.resume();
        ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
        for (int i = 0; i < 500 && notifications.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pausing scheduled three alarms. After resume none remain, and exactly one notification
        // came from the fired one.
        assertEquals(3, scheduled);
        assertEquals(1, notifications.getAllNotifications().size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void signedInTheInfoPanelsUserButtonShowsThePlayersOwnRecord() throws Exception {
        GameState.cloudSave.signIn();
        framesUntil(() -> !GameState.playerId.isEmpty());
        GameState.save.extraInfo = "Rider";
        HorseRaceScreen view = ((HorseRaceScreen2) Engine.display).view;
        // Four taps in turn, each followed by 30 frames, open the info panel and then its user
        // button.
        for (float[] xy : new float[][] {{240, 480}, {20, 765}, {190, 765}, {240, 510}}) {
            GameRun.tap(xy[0], xy[1]);
            frames(30);
        }
        assertFalse(view.horseView.stopped);
        assertEquals("Rider", view.horseView.horse.horseName);
        // The player's record shows the points as distance and the level as speed.
        assertEquals(GameState.save.points.getValue(), String.valueOf(view.horseView.horse.distance));
        assertEquals(GameState.save.level.getValue(), String.valueOf(view.horseView.horse.speed));
        // This tap closes the record view.
        GameRun.tap(405, 250);
        frames(30);
        assertTrue(view.horseView.stopped);
    }

    /** With no game server to answer the online probe, the warning opens; its OK works after 20 s. */
    @Test
    public void offlineTheNoInternetPanelOpensAndClosesAfterItsLockout() throws Exception {
        // The server property is swapped only for the restart and put back in finally, even if
        // start throws, so later tests use the usual server.
        String server = System.getProperty("horseracing.server");
        controller.pause().stop().destroy();
        System.setProperty("horseracing.server", "127.0.0.1:9");
        try {
            start();
        } finally {
            System.setProperty("horseracing.server", server);
        }
        HorseRaceScreen view = ((HorseRaceScreen2) Engine.display).view;
        framesUntil(() -> !view.offlinePanel.stopped);
        assertEquals(0, view.offlinePanel.mode);
        // A tap on OK right away leaves the panel open.
        GameRun.tap(240, 570);
        frames(30);
        assertFalse(view.offlinePanel.stopped);
        // 800 frames carry the game past the lockout, after which the same tap closes the panel.
        frames(800);
        GameRun.tap(240, 570);
        frames(30);
        assertTrue(view.offlinePanel.stopped);
    }

    /**
     * Builds an Event whose request holds nothing but a response body, which is all receive reads
     * in the test below.
     */
    static Event reply(String body) {
        Event event = new Event();
        event.request = new HttpRequest();
        event.request.responseBody = body;
        return event;
    }

    @Test
    public void theWinBoardAndRaceDataRepliesAreReadOnlyWhole() {
        HorseRaceScreen2 screen = (HorseRaceScreen2) Engine.display;
        String stats = GameState.raceState.serializeStats();
        // The win reply has markup before the stats; after receive and a frame, no record key is
        // set.
        screen.winRequest = reply("<html><body>^^ann!" + stats);
        screen.receive(screen.winRequest);
        frames(1);
        assertEquals("", GameState.pendingRecordKey);
        // One board entry: a name, two zeros, a horse name, then fields joined by ~ with the stats
        // inside, ended by |. Two such entries are joined by a newline between the Sdata[ and
        // ]Edata markers.
        String entry = "ann,0,0,Star~1~2~3~4~" + stats + "~5|";
        screen.raceDataRequest = reply("<title>horseRacing</title>Sdata[" + entry + "\n" + entry.replace("ann", "bob") + "]Edata");
        screen.receive(screen.raceDataRequest);
        // resetEntries moves the parsed entries into horses, in the order they came.
        GameState.resetEntries();
        assertEquals("ann", GameState.horses[0].playerName);
        assertEquals("bob", GameState.horses[1].playerName);
        // Without the closing ]Edata the reply is cut off, and the response becomes ERROR instead
        // of a partial parse.
        screen.raceDataRequest = reply("<title>horseRacing</title>Sdata[" + entry);
        screen.receive(screen.raceDataRequest);
        assertEquals("ERROR", GameState.raceDataResponse);
    }
}
