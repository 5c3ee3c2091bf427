/*
 * Broadcast receiver that turns an alarm intent into a notification. onReceive reads the channel,
 * title and text extras and passes them to showNotification on a worker thread, using goAsync to
 * hold the broadcast open until finish. Tapping the notification opens CerberusGame, and if a
 * saved winning_scene.jpg decodes, the expanded view shows it as a big picture.
 */
package com.ixdero.horseracing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import h3.DrawableIds;

import java.io.File;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns. The finish call in the
        // finally block must run on every path, or the pending result is never closed.
        final PendingResult result = goAsync();

        // Run notification work on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getExtras returns null when the intent has no extras. The
                    // NullPointerException that follows is caught below, and no notification is
                    // shown.
                    BaseBundle bundle = intent.getExtras();

                    // A missing extra becomes an empty string.
                    String channelId = bundle.getString("NotificationChannel") != null
                            ? bundle.getString("NotificationChannel") : "";
                    String title = bundle.getString("NotificationTitle") != null
                            ? bundle.getString("NotificationTitle") : "";
                    String text = bundle.getString("NotificationText") != null
                            ? bundle.getString("NotificationText") : "";

                    showNotification(channelId, title, text, context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    result.finish();
                }
            }
        }).start();
    }

    private void showNotification(String channelId, String title, String text, Context context) {
        // Intent to open CerberusGame when tapped
        Intent contentIntent = new Intent(context, CerberusGame.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms, and
        // newer Android versions require FLAG_IMMUTABLE or a mutable flag.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(
                context, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_screen);

        // Load the saved winning scene image for the expanded view, if present
        Bitmap sceneBitmap = null;
        // An OutOfMemoryError while decoding leaves sceneBitmap null, so the notification falls
        // back to the plain style.
        try {
            File sceneFile = new File(context.getFilesDir(), "winning_scene.jpg");
            if (sceneFile.exists()) {
                sceneBitmap = BitmapFactory.decodeFile(sceneFile.getAbsolutePath());
            }
        } catch (OutOfMemoryError ignored) {}

        NotificationCompat.BigPictureStyle bigStyle = null;
        if (sceneBitmap != null) {
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so only
            // the scene picture shows.
            bigStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(sceneBitmap)
                    .bigLargeIcon((Bitmap) null)
                    .setBigContentTitle(title)
                    .setSummaryText(text);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(DrawableIds.ic_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(1)
                .setContentIntent(contentPendingIntent)
                .setAutoCancel(true);

        if (bigStyle != null) {
            mBuilder.setStyle(bigStyle);
        }

        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // The fixed id 9001 means each alarm replaces the previous notification, and any
            // exception from notify is swallowed.
            notificationManager.notify(9001, mBuilder.build());
        } catch (Exception ignored) {}
    }
}
