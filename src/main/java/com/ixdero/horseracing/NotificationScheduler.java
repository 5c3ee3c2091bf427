package com.ixdero.horseracing;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Reminder notifications: each add sets one alarm that AlarmReceiver turns into a notification,
 * clear cancels them all. The ids set are kept in preferences, so a new process can cancel the
 * alarms an earlier one set.
 */
class NotificationScheduler {
    private static final int PERMISSION_REQUEST = 1002;

    /**
     * Posts the notification delaySeconds from now on the given channel, which is created first.
     * A second add with the same id replaces the first. repeat is -1 at every caller: once.
     */
    public void add(String title, String text, int delaySeconds, int id, String channel, int repeat) {
        Context context = Game.getContext();
        if (context == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, AlarmReceiver.class)
            .putExtra("NotificationChannel", channel)
            .putExtra("NotificationTitle", title)
            .putExtra("NotificationText", text);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pending);

        Set<String> ids = new HashSet<>(prefs(context).getStringSet("ids", new HashSet<String>()));
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet("ids", ids).apply();
    }

    /** Cancels every alarm that add set and that has not been cancelled yet. */
    public void clear() {
        Context context = Game.getContext();
        if (context == null) return;

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String id : prefs(context).getStringSet("ids", new HashSet<String>())) {
            PendingIntent pending = PendingIntent.getBroadcast(context, Integer.parseInt(id),
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            alarms.cancel(pending);
            pending.cancel();
        }
        prefs(context).edit().remove("ids").apply();
    }

    /** True while the notifications still need the user's permission (Android 13 and later). */
    public boolean hasReward() {
        Context context = Game.getContext();
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user for the notification permission. */
    public void claim() {
        Activity activity = Game.getInstance().getActivity();
        if (activity == null || !hasReward()) return;

        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("NotificationScheduler", Context.MODE_PRIVATE);
    }
}
