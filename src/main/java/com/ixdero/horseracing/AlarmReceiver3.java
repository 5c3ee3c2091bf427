/*
 * Posts a notification from the ID, title and text extras of a received broadcast. onReceive
 * defaults missing extras to 0 and empty strings and normalizes the ID through
 * parseNotificationId; showNotification then registers the "Horse Racing3" channel and posts a
 * notification that opens CerberusGame on tap.
 */
package com.ixdero.horseracing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver3 extends BroadcastReceiver {

	/**
	 * Shared by channel registration and the builder, keeping notifications in the channel this
	 * receiver creates.
	 */
	private static String channelId = "Horse Racing3";
	
    private void createNotificationChannel3(Context ctx) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, "Horse Racing3", importance);
                channel.setDescription("Horse Racing3");

                // Register the channel with the system
                NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
        }
    }
		
	private void showNotification(int notificationId, String title, String text, Context ctx){
		
    	// Called on each post; an existing channel with this ID is left with its current user
    	// settings.
    	createNotificationChannel3(ctx);
		
        Intent intent = new Intent(ctx, CerberusGame.class);
        // Combined flags start CerberusGame in a new, cleared task when the notification is
        // tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_stat_ic_notification_big))
                .setContentTitle((CharSequence)title)
                .setContentText(text)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);        
       
        // Reusing an ID overwrites the notification currently shown under it instead of adding
        // another.
        NotificationManagerCompat.from(ctx).notify(notificationId, builder.build());
	}	
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
        Bundle extras = intent.getExtras();
        // Values kept when the matching extra is missing.
        int notificationId = 0;
        String title = "";
        String text = "";
        
        if (extras.getString("NotificationID") != null)
        	notificationId = parseNotificationId(extras.getString("NotificationID"));
        
        if (extras.getString("NotificationText") != null)
        	text = extras.getString("NotificationText");
        
        if (extras.getString("NotificationTitle") != null)
        	title = extras.getString("NotificationTitle");
        
        // The concatenation is evaluated before the no-op call drops it.
        logDebug("create notification here: "+notificationId+","+title+","+text);

        showNotification(notificationId, title, text, ctx);
	}
	
	/**
	 * Falls back to the leading integer prefix: "15min" parses to 15, "-3a" to -3, while "x9", "-"
	 * or an all-digit value beyond int range leave nothing parseable and give 0.
	 */
	private int parseNotificationId(String notificationId) {
		int id = 0;
		if (notificationId.isEmpty()) return 0;
		try {
			id = Integer.parseInt(notificationId);
		}catch(NumberFormatException ex) {
			// Fall back to the leading (optionally negative) run of digits
			if (notificationId.charAt(0) == '-') {
				for (int i=1; i<notificationId.length(); i++) {
					if (! Character.isDigit(notificationId.charAt(i))) {
						notificationId = notificationId.substring(0, i);
						break;
					}
				}
			}else{
				for (int i=0; i<notificationId.length(); i++) {
					if (! Character.isDigit(notificationId.charAt(i))) {
						notificationId = notificationId.substring(0, i);
						break;
					}
				}
			}
			try	{
				id = Integer.parseInt(notificationId);
			}catch(NumberFormatException ex2) {}
		}
		return id;
	}

	// Intentionally does nothing
	private static void logDebug(String text) {
	}	
}
