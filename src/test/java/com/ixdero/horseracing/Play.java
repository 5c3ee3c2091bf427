/*
 * Reads the script a line at a time, after starting the game, and hands each command's words to
 * run. run turns each command into GameRun frames or touches, or into calls on the activity
 * controller. Any throwable ends the script, and its stack trace goes to the output. show prints a
 * snapshot of the game, including each widget that is not stopped, which collect finds by walking
 * HorseSprite fields. cloudRecord and field read private state by reflection for that snapshot.
 */
package com.ixdero.horseracing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The program's start, not a test: ./play runs it (mvn test -Dtest=Play -Dplay.script=FILE, or "-"
 * for standard input) and it follows the script, one command a line: frames N, wait MS, tap X Y,
 * drag X1 Y1 X2 Y2, back, show, restart. CerberusGame starts through its launch intent on a 480x800
 * screen; each frame advances the clock 25 ms and calls the renderer as the GL thread would. Its
 * output goes to play.out (standard output when unset). Surefire's default includes skip this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Play {
    /**
     * Scene names indexed by GameState.currentScreen from 0 to 5; show prints the bare number for
     * any other value.
     */
    static final String[] SCENES = {"none", "main menu", "horse race", "race lobby", "character editor", "slot machine"};

    /**
     * Every echo, error and show line goes here; both choices flush on println.
     */
    PrintWriter out;
    /**
     * Replaced by each restart.
     */
    ActivityController<CerberusGame> controller;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script");
        // Without a script the method returns at once, so running the class alone does nothing.
        if (script == null) {
            return;
        }
        String outName = System.getProperty("play.out", "");
        out = outName.isEmpty() ? new PrintWriter(System.out, true) : new PrintWriter(new FileWriter(outName), true);
        Reader in = script.equals("-") ? new InputStreamReader(System.in) : new FileReader(script);
        // The reader is closed at the end, standard input included when the script is -.
        try (BufferedReader lines = new BufferedReader(in)) {
            // The game starts inside the try, so a failure to start is reported like a failing
            // command.
            start();
            String line;
            while ((line = lines.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are neither echoed nor run.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Each command is echoed before its output, so the output reads as a transcript.
                out.println("> " + line);
                // The line is split on runs of whitespace, and words beyond a command's arguments
                // are ignored. A missing or non-numeric argument throws, which ends the script
                // through the catch below.
                run(line.split("\\s+"));
            }
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            out.println("error: " + trace);
        } finally {
            out.flush();
        }
    }

    void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The services are installed before the activity is built, so they are present when it
        // starts.
        startServices(context);
        // The launch intent is the one the package manager reports for this package. When none is
        // registered, an explicit MAIN intent for CerberusGame is used instead.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setClassName(context, CerberusGame.class.getName());
        }
        controller = GameRun.start(launch);
    }

    /**
     * Play services and the Play Store, installed as a device with Play services has them, signed
     * with the key that the Play services library itself checks for.
     */
    static void startServices(Context context) throws Exception {
        // The signature bytes come from reflection: a private static field of one library class is
        // passed to a private method of another.
        Field google = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zzc");
        java.lang.reflect.Method key = Class.forName("com.google.android.gms.common.zzl").getDeclaredMethod("zzf");
        google.setAccessible(true);
        key.setAccessible(true);
        // Both packages get the same signature, the library's own version code and an
        // ApplicationInfo naming the package.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
            p.packageName = name;
            p.versionCode = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            p.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((byte[]) key.invoke(google.get(null)))};
            p.applicationInfo = new android.content.pm.ApplicationInfo();
            p.applicationInfo.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(p);
        }
    }

    void run(String[] c) throws Exception {
        switch (c[0]) {
            case "frames":
                GameRun.frames(Integer.parseInt(c[1]));
                break;
            case "wait":
                // Milliseconds are rounded up to whole 25 ms frames: wait 60 gives (60 + 24) / 25
                // = 3 frames, and wait 0 gives none.
                GameRun.frames((Integer.parseInt(c[1]) + 24) / 25);
                break;
            case "tap":
                GameRun.tap(Float.parseFloat(c[1]), Float.parseFloat(c[2]));
                break;
            case "drag": {
                float x1 = Float.parseFloat(c[1]), y1 = Float.parseFloat(c[2]);
                float x2 = Float.parseFloat(c[3]), y2 = Float.parseFloat(c[4]);
                GameRun.touch(MotionEvent.ACTION_DOWN, x1, y1);
                // Eight moves are sent at evenly spaced points, the last at the end point. Each
                // touch runs a frame, so a drag takes ten frames in all: the down, eight moves and
                // the up.
                for (int i = 1; i <= 8; i++) {
                    GameRun.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
                }
                GameRun.touch(MotionEvent.ACTION_UP, x2, y2);
                break;
            }
            case "back":
                controller.get().onBackPressed();
                // One frame lets the game act on the press before the next command.
                GameRun.frames(1);
                break;
            case "show":
                show();
                break;
            case "restart":
                // The old activity is torn down before start builds a new one. GameRun.serve keeps
                // its server, so the restart reaches the same server.
                controller.pause().stop().destroy();
                start();
                break;
            default:
                // An unknown command is reported and skipped, and the script goes on.
                out.println("unknown command: " + c[0]);
        }
    }

    void show() throws Exception {
        HorseRaceScreen view = ((HorseRaceScreen2) Engine.display).view;
        int screen = GameState.currentScreen;
        // While the splash is drawing, its name is shown in place of the screen.
        out.println("scene: " + (view.drawing ? "loading splash" : screen >= 0 && screen < SCENES.length ? SCENES[screen] : String.valueOf(screen))
                + ", language " + LocalizedStrings.languageCode + " (" + LocalizedStrings.playLabel + ")");
        // The dialogs: every widget held by the host, its screens or GameState that is not stopped.
        java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        StringBuilder dialogs = new StringBuilder();
        java.util.List<Object> roots = new java.util.ArrayList<>();
        // The order matches SCENES.
        Object[] screens = {null, view.mainMenu, view.raceStage, view.raceLobby, view.editor, view.slotScreen};
        for (Object other : screens) {
            // The screen number is clamped to 0..5 before the lookup. A screen of 9 keeps the slot
            // screen unmarked, while 0 or below keeps none, as entry 0 is null. Every other screen
            // is marked seen, so collect skips it and all it holds.
            if (other != null && other != screens[Math.max(0, Math.min(screen, 5))]) {
                seen.add(other);
            }
        }
        seen.add(view.raceScreen);
        seen.add(view.raceBet);
        if (screen != 3) {
            seen.add(view.raceCoach);
        }
        if (screen == 2) {
            roots.add(view.raceScreen);
            roots.add(view.raceBet);
        }
        roots.add(view);
        // Every static HorseSprite field of GameState is a root too, private ones included.
        for (Field f : GameState.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && HorseSprite.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                roots.add(f.get(null));
            }
        }
        // All roots share one seen set, so a widget reachable from two roots is reported once,
        // under the first.
        for (Object root : roots) {
            collect(root, 0, seen, dialogs);
        }
        // Each name was appended with a leading space, so the list follows the colon directly.
        out.println("open:" + (dialogs.length() == 0 ? " none" : dialogs));
        RaceSave save = GameState.save;
        out.println("chips " + save.chips.getValue() + ", points " + save.points.getValue()
                + ", gold " + save.gold.getValue() + ", level " + save.level.getValue()
                + "; saved sound " + save.soundOn + ", notifications " + save.owner + ", language " + save.languageCode
                + ", volume " + save.musicVolume + " (applied " + TextRenderer2.defaultScale + ")");
        Context context = RuntimeEnvironment.getApplication();
        // The cloud record is looked up only for a set player id. It searches the tree in the
        // database's private root field, and gives null when either the field or the id is absent.
        Object cloud = GameState.playerId.isEmpty() ? null : cloudRecord(field(com.google.firebase.database.FirebaseDatabase.getInstance(), "root"), GameState.playerId);
        // Only the cloud record's text before its first comma is printed. The alarm and
        // notification counts come from Robolectric's shadows of the system services.
        out.println("services: ads " + (GameState.ads != null && GameState.ads.isStarted()) + ", analytics " + (GameState.analytics != null) + ", age check " + (GameState.ageChecker != null)
                + ", cloud " + (GameState.cloudSave != null && GameState.cloudSave.isDatabaseReady()) + ", store " + (GameState.store == null ? "none" : GameState.store.isReady() ? "ready" : "not ready") + ", purchase " + GameState.pendingPurchaseType
                + ", player " + GameState.playerId + ", cloud save " + (cloud == null ? "none" : "start " + String.valueOf(cloud).split(",")[0]) + " (local start " + GameState.save.startTime + ")"
                + ", purchases " + GameState.purchaseState + ", ticker " + GameState.pendingRecordKey
                + ", alarms " + shadowOf(context.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size()
                + ", notifications " + shadowOf(context.getSystemService(android.app.NotificationManager.class)).getAllNotifications().size());
        // The avatar counts as saved only when the save's label equals the avatar's full
        // serialized form at this moment. The coach step is printed counting from 1.
        out.println("avatar " + GameState.avatar.serializeStats() + (GameState.avatar.showBanner ? " (unlock banner, level " + GameState.avatar.spareText + ")" : "")
                + (GameState.save.label.equals(GameState.avatar.serializeAll()) ? " saved" : " not saved") + ", name " + GameState.save.extraInfo
                + (view.editor.nameEditing ? " (typing " + view.editor.name + ")" : "") + (GameState.starterVisible && screen == 4 ? ", coach step " + (view.editorCoach.stage + 1)
                + " (bubble tail at " + (int) TextRenderer2.talkFontLoader.lastArrowX + "," + (int) TextRenderer2.talkFontLoader.lastArrowY + ")" : "") + "; lobby banner head " + GameState.previewHorse.serializeStats());
        if (screen == 2) {
            out.println("race: phase " + GameState.phase + ", bets " + java.util.Arrays.toString(GameState.playerBets)
                    + ", odds " + java.util.Arrays.toString(GameState.payouts) + ", winner " + GameState.firstPick + " - "
                    + GameState.secondPick + " (slot " + GameState.selectedSlot + "), win " + GameState.pendingPayout
                    + ", stake " + GameState.betAmount);
        }
        // The tutorial page is printed counting from 1, as tutorialStep counts from 0.
        out.println("first run: places " + save.places + ", hits " + save.hits + ", misses " + save.misses + ", wins " + save.wins
                + (GameState.tutorialActive ? "; race tutorial page " + (TutorialScene.tutorialStep + 1) + " (bubble tail at "
                + (int) TextRenderer2.talkFontLoader.lastArrowX + "," + (int) TextRenderer2.talkFontLoader.lastArrowY + ")" : ""));
        if (screen == 5) {
            StringBuilder cells = new StringBuilder();
            // Entry 1 of each tile's history is printed in board order.
            for (RaceScene2 tile : TileBoard.tiles) {
                cells.append(' ').append(tile.history[1]);
            }
            out.println("slot: machine " + TileBoard.activeIndex + ", bet " + TileBoard.betLevel + ", WIN " + TileBoard.creditMeter.getValue()
                    + ", cells" + cells + ", idle " + TileBoard.spinning);
        }
    }

    static void collect(Object o, int depth, java.util.Set<Object> seen, StringBuilder open) throws Exception {
        // Recursion stops at null, below a root and two levels of fields, and at anything already
        // seen, which also ends cycles.
        if (o == null || depth > 2 || !seen.add(o)) {
            return;
        }
        // Buttons are never reported. Any other HorseSprite is open unless its stopped field is
        // true, so a sprite with no such field counts as open.
        if (o instanceof HorseSprite && !(o instanceof Button) && !Boolean.TRUE.equals(field(o, "stopped"))) {
            open.append(' ').append(o.getClass().getSimpleName());
        }
        // The whole class chain is walked, so inherited instance fields declared as a HorseSprite
        // type are followed too.
        for (Class<?> k = o.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && HorseSprite.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    collect(f.get(o), depth + 1, seen, open);
                }
            }
        }
    }

    /** The value stored under key anywhere in the cloud stand-in's tree (the player's save). */
    static Object cloudRecord(Object node, String key) {
        // Only maps are searched; any other value, null included, ends that branch.
        if (!(node instanceof java.util.Map)) {
            return null;
        }
        for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) node).entrySet()) {
            // The search is depth first in the map's iteration order. A matching key returns its
            // value, and a non-matching entry's value is searched in turn. A match whose value is
            // null is passed over.
            Object found = key.equals(e.getKey()) ? e.getValue() : cloudRecord(e.getValue(), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the field from the nearest class in the chain that declares it. It gives null for a
     * null target or an undeclared name, which a caller cannot tell from a field that holds null.
     */
    static Object field(Object target, String name) throws IllegalAccessException {
        if (target == null) {
            return null;
        }
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
