/*
 * Connects the game to Android services: saved state, network probes, geolocation and currency
 * fetches, clipboard, vibration, opening links, immersive mode, a loading dialog and a keyed
 * decode step. Most device calls look up Game.getContext() or the current activity on each call
 * and return early when it is missing, and UI work is posted with runOnUiThread. Network work runs
 * on the shared static executor and writes its results into fields that callers poll through the
 * getters; there are no callbacks. Saves flow from saveState to scheduleSave to writeState, which
 * writes both a SharedPreferences entry and a file copy that readState falls back to. reset()
 * cancels any delayed save and returns cached results and key state to their defaults.
 */
package com.ixdero.horseracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.zm.unity.SPack;

import crypto.CryptoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DeviceServices {

    /**
     * Bound to the main looper, so the delayed saves posted here run on the UI thread; the write
     * itself is then handed to the executor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Most methods call this first, so with no game context they do nothing.
     */
    public static boolean hasContext() {


        Context context = Game.getContext();
        if (context == null)
            return false;

        return true;

    }

    private byte[] secretKey;
    /**
     * Static, so every instance shares one pool of at least two threads. It runs the network
     * fetches and state writes off the UI thread.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private Runnable pendingSave = null;
    /**
     * Holds the latest state passed to scheduleSave. It is volatile because executor threads read
     * it when the write actually runs, so a write always stores the newest value, not the one
     * current when it was queued.
     */
    private volatile String pendingState = null;

    /**
     * Debounce window for non-immediate saves. A delayed save runs 2000 ms after the last call.
     */
    private final int saveDelayMs = 2000;

    public void reset() {

        if (this.pendingState != null && hasContext())
            this.pendingState = null;

        // Removing every callback drops any delayed save still waiting, so state passed to a
        // non-immediate saveState in the last two seconds is not written.
        if (this.mainHandler != null)
            this.mainHandler.removeCallbacksAndMessages(null);

        this.pendingSave = null;
        this.networkStatus = 0;
        this.loadingShown = false;
        this.keyReady = false;
        this.geoIp = "";
        this.geoCountry = "";
        this.geoTimezone = "";
        this.geoStatus = "";
        this.currencyJson = "";

        // With the key cleared and keyReady false, decodeData goes back to fetching the key from
        // SPack on every call.
        this.secretKey = null;
        this.leftView = null;
        this.rightView = null;

    }

    /**
     * Synchronized so that writes from several executor threads and the direct fallback path do
     * not overlap on the backup file. A null state is ignored, so a write queued before any state
     * was set does nothing.
     */
    private synchronized void writeState(String s) {

        if (s == null)
            return;

        if (!hasContext())
            return;

        Context context = Game.getContext();

        try {

            // apply() commits to disk asynchronously; the file below is a second copy that
            // readState uses when the preference is empty.
            SharedPreferences prefs = context.getSharedPreferences("CerberusGame", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(".cerberusnewstate", s);
            editor.apply();

            // The file is overwritten in full each time. Any failure in either store is swallowed,
            // so a save can be lost with nothing reported.
            File backup = new File(context.getFilesDir(), "CerberusGame.dat");

            try (FileOutputStream fos = new FileOutputStream(backup)) {
                fos.write(s.getBytes());
                fos.flush();
            }

        } catch (Exception e) {

        }
    }

    /**
     * The probes are tried in order and the first 2xx response ends the search; false only after
     * all of them fail. Each probe can wait 3 seconds to connect and 3 more to read.
     */
    private boolean checkOnline() {

        String[] probes = new String[] {
                "https://core.studio.example/s/isonline.php",
                "https://www.wikipedia.org",
                "https://www.github.com",
                "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
                "https://www.google.com/generate_204"
        };

        for (int i = 0; i < probes.length; i++)
        {

            String u = probes[i];

            try {
                // serverUrl applies the horseracing.server override, so with it set every probe
                // goes to that one server.
                HttpURLConnection c = (HttpURLConnection) serverUrl(u).openConnection();
                c.setRequestProperty("User-Agent","Android");
                c.setRequestProperty("Connection","close");
                c.setConnectTimeout(3000);
                c.setReadTimeout(3000);
                c.setInstanceFollowRedirects(true);
                c.connect();
                int code = c.getResponseCode();

                // A non-2xx code, including one reached after following redirects, counts as a
                // miss and the next probe is tried.
                if (code>=200 && code<300)
                return true;
            } catch (Exception ignored) {

            }

        }

        return false;
    }

    /**
     * Runs on the UI thread because window flags may only be changed there. It does nothing if
     * there is no activity or the activity is finishing.
     */
    public static void setImmersive(boolean enable) {

        Activity a = Game.getInstance().getActivity();

        if (a == null) return;

        if (a.isFinishing()) return;

        a.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                View decorView = a.getWindow().getDecorView();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    WindowInsetsController c = a.getWindow().getInsetsController();

                    if (c != null)
                    {

                        // On API 30 and up the bars are hidden whether enable is true or false;
                        // enable only decides whether a swipe brings them back for a moment.
                        c.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());

                        if (enable)
                        c.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                    }

                } else {

                    // On older versions the same sticky full-screen flags are set whatever enable
                    // is.
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN);

                }

            }

        });

    }

    /**
     * With the system property horseracing.server set to "host:port", a fixed address goes to
     * that server over http instead, with its path and query kept; unset, it is left as it is.
     */
    static URL serverUrl(String url) throws MalformedURLException {
        URL target = new URL(url);
        String server = System.getProperty("horseracing.server", "");
        // getFile() keeps both path and query. With the property set to host:9000, a target whose
        // path is /s/isonline.php becomes an http URL on host:9000 with that same path.
        return server.isEmpty() ? target : new URL("http://" + server + target.getFile());
    }

    public String getCurrentTime() {

        Calendar now = Calendar.getInstance();

        // 24-hour clock in the default time zone; 9:05 pm gives "21:05".
        return new SimpleDateFormat("HH:mm").format(now.getTime());

    }

    public String getPackageId() {

        Context c = Game.getContext();

        if (c == null)
            return "<error>";

        String packageName = c.getPackageName();
        return packageName;
    }

    /**
     * Never throws and falls back to 0. Input is cut to 11 characters, the length of
     * "-2147483648", before parsing.
     */
    public int parseIntSafe(String s) {
        int r = 0;
        if (s == null || s.isEmpty()) {
            return r;
        }

        String d = s;

        if (d.length() > 11)
        {
            d = d.substring(0,11);
        }

        try {
            r = Integer.parseInt(d);
        } catch (NumberFormatException e) {
            // If the strict parse fails, the optional leading minus and the run of digits after it
            // are parsed. For "12ab" the scan stops at index 2 and gives 12.
            int i = 0;
            char c = d.charAt(i);

            if (c == '-')
            {
                i++;
            }
            for (; i < d.length(); i++)
            {
                c = d.charAt(i);

                if (!Character.isDigit(c))
                 break;

            }

            d = d.substring(0,i);

            try {
                r = Integer.parseInt(d);
            } catch (NumberFormatException ignored) {
                // Reached when no digits are left ("-" or "abc") or the digits overflow an int.
                // For "99999999999" (eleven nines) the result is 0, not a clamped value.
                r = 0;
            }
        }
        return r;
    }

    /**
     * Written by the fetch thread and read by the getters, hence volatile. Success leaves
     * geoStatus empty and geoIp filled in; failure sets geoStatus to "<ERROR>".
     */
    private volatile String geoIp="",geoStatus="",geoCountry="",geoTimezone="";

    public String getGeoIp() {

        return geoIp;

    }

    public String getGeoCountry() {

        return geoCountry;

    }

    public String getGeoStatus() {

        return geoStatus;

    }

    /**
     * geoStatus is left alone here, so a previous "<ERROR>" still shows after clearing.
     */
    public void clearGeo() {

        geoIp = "";
        geoCountry = "";
        geoTimezone = "";

    }

    /**
     * Trimmed response body of the last currency fetch, with its line breaks removed, or "" after
     * a failure or clearCurrency().
     */
    private String currencyJson = "";

    public String getCurrency() {
        return currencyJson;
    }

    public void clearCurrency() {
        currencyJson = "";
    }

    /**
     * Set by checkConnectivity on an executor thread; stays 0 until the first check finishes.
     */
    private int networkStatus = 0; // 0=unknown, 1=online, -1=offline

    public int getNetworkStatus()
    {
        return networkStatus;
    }

    /**
     * Default locale in Java's language_COUNTRY form with a platform prefix; en_US gives
     * "android:en_US", and an empty locale gives "android:en".
     */
    public String getLocaleTag() {
        String s = Locale.getDefault().toString();
        if (s==null || s.isEmpty())
        {
            s = "en";
        }
        return "android"+":"+s;
    }

    /**
     * The preference copy wins. The file is read only when the preference is empty or unreadable,
     * and "" is returned when the file is missing or fails to read.
     */
    public String readState() {

        if (!hasContext())
            return "";

        Context context = Game.getContext();

        try {

            SharedPreferences prefs = context.getSharedPreferences("CerberusGame",Context.MODE_PRIVATE);

            String s = prefs.getString(".cerberusnewstate", "");

            if (!s.isEmpty())
            {
                return s;
            }

        } catch (Exception ignored) {

        }

        StringBuilder sb = new StringBuilder();

        try {

            File backup = new File(context.getFilesDir(), "CerberusGame.dat");

            if (!backup.exists())
                return "";

            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(backup)))) {

                char[] buf = new char[4096];
                int n;

                while((n = br.read(buf)) != -1)
                {
                    // The file is copied character for character, line breaks included.
                    sb.append(buf, 0, n);
                }

            }

        } catch (Exception ignored) {
            return "";
        }

        String m = sb.toString();

        // restore the preferences copy from the file backup
        if (!m.isEmpty())
        {
            // Immediate save, so the state found in the file is copied back into the preferences
            // (and rewritten to the file) on the executor before the next read.
            saveState(m,true);
        }

        return m;

    }

    /**
     * Null or empty URLs are ignored. The view intent is started on the UI thread, and failures,
     * such as no app able to handle the URI, are swallowed.
     */
    public void openUrl(String url) {
        if (url == null)
        return;
        if (url.isEmpty())
        return;

        Activity activity = Game.getInstance().getActivity();

        if (activity == null)
        return;

        if (activity.isFinishing())
        return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(i);
                } catch (Exception ignored) {

                }

            }

        });

    }

    /**
     * now=true writes at once and cancels any delayed save; now=false joins the 2-second debounce.
     */
    public void saveState(String s, boolean now) {
        if (now) {
            scheduleSave(s, true);
            return;
        }
        scheduleSave(s, false);
    }

    /**
     * Every 'x' in the 24-character template becomes one random hex digit 0–f from SecureRandom
     * and each dash is kept, which gives 22 hex digits in 6-10-6 groups.
     */
    public String generateToken() {

        final String t = "xxxxxx-xxxxxxxxxx-xxxxxx";

        StringBuilder b = new StringBuilder();

        Random r = new SecureRandom();

        for (int i = 0; i < t.length(); i++)
         {

            char c = t.charAt(i);
            if (c == 'x')
             b.append(Integer.toHexString(r.nextInt(16)));
            else
             b.append(c);

         }

        return b.toString();

    }

    /**
     * Does nothing without a context or vibrator. strength is used only where the hardware
     * supports amplitude control.
     */
    public void vibrate(long duration, int strength) {

        Context context = Game.getContext();

        if (context == null) return;

        try {

            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if (v == null || !v.hasVibrator()) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (v.hasAmplitudeControl()) {

                    // Clamped to the 1–255 range that createOneShot accepts; strength 0 gives 1
                    // and 300 gives 255.
                    int amp = Math.max(1, Math.min(255, strength));

                    v.vibrate(VibrationEffect.createOneShot(duration, amp));

                } else {

                    // -1 is VibrationEffect.DEFAULT_AMPLITUDE, the device's default strength.
                    v.vibrate(VibrationEffect.createOneShot(duration, -1));

                }

            } else {

                v.vibrate(duration);

            }

        } catch (Exception ignored) {

        }

    }

    /**
     * The order matters: the integrity check runs first, then the key is fetched, cached and
     * passed on. keyReady is set last, so decodeData uses the cached key only once it is stored.
     */
    public void initSecurity() {

        SPack.CheckIntegrity();

        byte[] k = SPack.kps();

        secretKey = k;
        SPack.ngps(k);

        keyReady = true;

    }

    /**
     * Before initSecurity, or after reset, the key is fetched from SPack again on every call
     * instead of the cached one being used.
     */
    public String decodeData(String input) {

        if (!keyReady) {

            return SPack.adeg(input, SPack.kps());

        } else {

            return SPack.adeg(input, secretKey);

        }

    }

    private boolean loadingShown = false;

    public void showLoadingDialog() {

        // Keeps a second dialog from being stacked while one is open; the flag is cleared only
        // when OK is pressed.
        if (loadingShown) return;

        final Activity a = Game.getInstance().getActivity();

        if (a == null) return;

        if (a.isFinishing()) return;

        final DeviceServices service = DeviceServices.this;

        a.runOnUiThread(() -> {

            service.loadingShown = true;

            new AlertDialog.Builder(a)
                    .setTitle("Loading...")
                    .setMessage("Still loading in the background. Tap OK to hide this message.")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, button) -> {
                        dialog.dismiss();
                        service.loadingShown = false;
                    })
                    .show();

        });

    }

    private boolean keyReady = false;

    /**
     * finish() runs before System.exit(0) on the UI thread so the activity is closed first; with
     * no activity the process exits at once.
     */
    public void exitApp() {


        Activity activity = Game.getInstance().getActivity();

        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    java.lang.System.exit(0);

                }

            });

        } else {

            java.lang.System.exit(0);

        }

    }

    /**
     * The fields are cleared before the request is queued, so a poller sees empty geoIp and empty
     * geoStatus while it is in flight.
     */
    public void fetchGeoLocation() {
        geoIp = "";
        geoCountry = "";
        geoTimezone = "";
        geoStatus = "";



        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = serverUrl("https://core.studio.example/s/geolocationall.php");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);

                    int code = con.getResponseCode();

                    if (code == 200)
                    {
                        String resp = readLines(con);

                        // The body must be at least three pipe-separated fields: ip, country and
                        // timezone. "a|b|c" gives ip a, country b and timezone c, and an empty
                        // first field is an error.
                        String[] parts = resp.trim().split("\\|");
                        if (parts.length >= 3 && !parts[0].isEmpty()) {
                            geoCountry = parts[1];
                            geoTimezone = parts[2];
                            geoStatus = "";
                            // geoIp is written last. A poller that sees it non-empty therefore
                            // also sees the country and timezone, since every field is volatile.
                            geoIp = parts[0];
                        } else {

                            geoStatus = "<ERROR>";
                        }
                    } else {

                        geoStatus = "<ERROR>";
                    }
                } catch (SocketTimeoutException e) {
                    geoStatus = "<ERROR>";
                } catch (Exception e) {
                    geoStatus = "<ERROR>";
                } finally {
                    // On any failure the partial values are wiped, so country and timezone are
                    // never left set while geoStatus is "<ERROR>".
                    if (geoStatus.equals("<ERROR>")) {
                        geoIp = "";
                        geoCountry = "";
                        geoTimezone = "";
                    }
                }
            }
        });


    }

    /**
     * Unlike fetchGeoLocation, the old value stays readable until the request finishes, then is
     * replaced by the new body or by "".
     */
    public void fetchCurrency() {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = serverUrl("https://cdn.jsdelivr.net/npm/@fawazahmed0/currency-api@latest/v1/currencies/usd.json");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);

                    int code = con.getResponseCode();

                    if (code == 200)
                    {
                        String raw = readLines(con).trim();
                        currencyJson = raw;
                    } else {
                        currencyJson = "";
                    }
                } catch (Exception e) {

                    currencyJson = "";
                }

            }

        });

    }

    /**
     * Sets networkStatus to -1 when there is no active network or it lacks internet capability;
     * otherwise checkOnline decides between 1 and -1. With no context it returns and the status is
     * left unchanged.
     */
    public void checkConnectivity() {

        final DeviceServices service = DeviceServices.this;

        executor.execute(() -> {

            final Context ctx = Game.getContext();

            if (ctx == null) return;

            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cm.getActiveNetwork();

            if (n == null) { service.networkStatus = -1; return; }

            NetworkCapabilities caps = cm.getNetworkCapabilities(n);

            if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) { service.networkStatus = -1; return; }

            boolean ok = service.checkOnline();

            if (ok){
                service.networkStatus=1;
            }
            else service.networkStatus=-1;

        });
    }

    /**
     * Needs a live activity as well as a context, because the clip is set on the UI thread;
     * failures are swallowed.
     */
    public void copyToClipboard(String text) {

        if (!hasContext()) return;

        if (text == null) return;

        Activity activity = Game.getInstance().getActivity();

        if (activity == null) return;

        if (activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    Context c = Game.getContext();
                    ClipboardManager cb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", text);
                    cb.setPrimaryClip(clip);

                } catch (Exception ignored) {}

            }

        });

    }

    /**
     * in must be non-null. Strings shorter than 3 characters, and any without the ZIP prefix, are
     * returned unchanged, so plain values pass straight through.
     */
    public String unpackSecure(String in, String key){

        if (in.equals("") || in.length()<3)
         return in;

        // only "ZIP"-prefixed values are encrypted
        if (in.substring(0,3).equals("ZIP"))
        {

            in = in.substring(3);

            byte[] salt = new byte[16];

            // Built with the same key, label and salt length as in packSecure, so a value from
            // packSecure can be read back here. A null decrypt result becomes "".
            CryptoHelper kdf = CryptoHelper.create(key,"magic",salt);

            String res = kdf.decrypt(in);

            String t = "";

            if (res != null)
             t = res;

            return t;

        }

        return in;

    }

    /**
     * Prefixes "ZIP" to the encrypted text; unpackSecure checks that prefix to decide whether to
     * decrypt.
     */
    public String packSecure(String in, String key) {

            byte[] salt = new byte[16];

            CryptoHelper kdf = CryptoHelper.create(key,"magic",salt);

            String value = kdf.encrypt(in);

            value = "ZIP"+value;

            return value;

    }

    /**
     * Like parseIntSafe, but for floats: input is cut to 20 characters and 0.0 is returned for
     * empty or unparseable input.
     */
    public float parseFloatSafe(String s) {

        float r = 0.0f;

        if (s == null || s.isEmpty())
        {
            return r;
        }

        String d = s;

        if (d.length() > 20)
        {
            d = d.substring(0,20);
        }

       try
        {
            r = Float.parseFloat(d);
        }
        catch (NumberFormatException ignored)
        {

            int index = 0;
            char c = d.charAt(index);

            if (c == '-')
            {
                index++;
            }
            // The fallback keeps a leading minus, digits and at most one dot. "1.2.3" is cut to
            // "1.2" and "3.5kg" to "3.5".
            boolean dot = false;

            while(index < d.length())
            {
                c = d.charAt(index);

                if (Character.isDigit(c))
                {
                    index++;
                }
                else if (c == '.' && !dot)
                {
                    index++;
                    dot = true;
                }
                else
                {
                    break;
                }

            }

            d = d.substring(0,index);

            try
            {
                r = Float.parseFloat(d);
            }
            catch (NumberFormatException ignored2)
            {
                // Reached when nothing numeric is left, as with "-" or "abc".
                r = 0.0f;
            }

        }

        return r;
    }

    /**
     * Seconds since the fixed epoch-second value below, cast to int. At 1520000060 epoch seconds
     * it returns 60.
     */
    public int getElapsedSeconds() {
        long epochPast = 1520000000L;
        long base = System.currentTimeMillis() / 1000L;
        return (int) (base - epochPast);
    }

    /** The response body with its line breaks dropped; the connection is closed after. */
    private static String readLines(HttpURLConnection con) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            while((line = in.readLine()) != null)
            {
                sb.append(line);
            }
        } finally {
            con.disconnect();
        }
        return sb.toString();
    }

    /**
     * Every call replaces pendingState first, so whichever write runs next stores the latest
     * state. Nothing is saved without a context.
     */
    private void scheduleSave(final String s, final boolean immediate) {

        if (!hasContext()) return;

        this.pendingState = s;

        if (immediate) {

            // An immediate save supersedes any delayed one, so the same state is not written
            // twice.
            if (pendingSave != null) {
                mainHandler.removeCallbacks(pendingSave);
            }

            // If the pool has been shut down the write runs on the calling thread instead.
            if (executor != null && !executor.isShutdown()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        writeState(pendingState);
                    }
                });
            } else {
                writeState(pendingState);
            }

            return;

        }

        // Debounce: each call cancels the previous timer. Calls at 0 ms and 1500 ms give one write
        // at about 3500 ms with the second state.
        if (pendingSave != null) {
            mainHandler.removeCallbacks(pendingSave);
        }

        pendingSave = new Runnable() {
            @Override
            public void run() {
                if (executor != null && !executor.isShutdown()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            writeState(pendingState);
                        }
                    });
                } else {
                    writeState(pendingState);
                }
            }
        };

        mainHandler.postDelayed(pendingSave, saveDelayMs);

    }

    private View leftView = null;
    private View rightView = null;

    private float scale = 2.0f;

    private String backgroundColor = "#000000";
    private String textColor = "#000000";

    private long lastTime = 0L;

}
